/*
 * Mirrors BrushPath for the eraser. Pointer positions are stored as integer pixels and previewed
 * as a stroke. On commit they are converted to relative points and split into chunks of up to 37
 * points, one chunk starting every 35.
 */
package com.pelvano.libs.draw.shape;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;

import com.pelvano.libs.draw.Painter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Collects pointer positions and commits them as EraseStroke chunks.
 */
public class EraserPath extends ShapeTool {

	private final ArrayList<Point> points;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	private int width;

	public EraserPath() {
		super();
		points = new ArrayList<Point>();
	}

	@Override
	protected void clearPoints() {
		points.clear();
	}

	@Override
	public void onPointerDown(double x, double y) {
		points.add(new Point((int) x, (int) y));
	}

	@Override
	protected void onPointerMove(double x, double y) {
		points.add(new Point((int) x, (int) y));
	}

	/**
	 * Unlike the committed EraseStroke, which clears pixels, this preview paints an opaque white
	 * line.
	 */
	@Override
	public void draw(Painter painter) {
		// The preview draws in white with the eraser width.
		painter.drawPath(points.toArray(new Point[0]), Color.WHITE, getWidth());
	}

	private static final double MAX_POINTS_PER_SHAPE = 35;

	@SuppressLint("NewApi")
	@Override
	protected Shape[] createShapes() {
		RelPoint[] relPoints = RelPoint.fromPoints(
				points.toArray(new Point[0]),
				getRoom().getCanvas().getTouchLayer(),
				getRoom().getCanvas().getLayers()[1]);

		// The array size equals the number of loop passes. For example, 36 points give ceil(36/35)
		// = 2 chunks, [0,36) and the single-point [35,36).
		Shape[] result = new EraseStroke[((int) Math.ceil(relPoints.length / MAX_POINTS_PER_SHAPE))];
		int p = 0, i = 0;
		while (p < relPoints.length) {
			// neighbouring chunks share two points so the pieces stay connected
			int pEnd = p + (int) MAX_POINTS_PER_SHAPE + 2;
			if (pEnd > relPoints.length) pEnd = relPoints.length;
			RelPoint[] chunk = Arrays.copyOfRange(relPoints, p, pEnd);
			result[i++] = new EraseStroke(chunk, getWidth());
			p += (int) MAX_POINTS_PER_SHAPE;
		}
		return result;
	}

}
