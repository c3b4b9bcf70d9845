package com.pelvano.libs.draw.shape;

import android.annotation.SuppressLint;
import android.graphics.Point;

import com.pelvano.libs.draw.Painter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Collects pointer positions and commits them as ColorStroke chunks.
 */
public class PenPath extends ShapeTool {

	private final ArrayList<Point> points;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	private int color;

	public PenPath() {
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

	@Override
	public void draw(Painter painter) {
		// The preview passes white as the colour and getColor() as the width.
		painter.drawPath(points.toArray(new Point[0]), 0xFFFFFFFF, getColor());
	}

	private static final double MAX_POINTS_PER_SHAPE = 35;

	@SuppressLint("NewApi")
	@Override
	protected Shape[] createShapes() {
		// Converts touch-layer pixels to ratios against layer 1, the layer that sets the scale.
		RelPoint[] abs_points = RelPoint.fromPoints(
				points.toArray(new Point[0]),
				getRoom().getCanvas().getTouchLayer(),
				getRoom().getCanvas().getLayers()[1]);

		// One chunk per 35 points, rounded up; 80 points gives 3 chunks starting at 0, 35 and 70.
		Shape[] result = new ColorStroke[((int) Math.ceil(abs_points.length / MAX_POINTS_PER_SHAPE))];
		int p = 0, i = 0;
		while (p < abs_points.length) {
			// neighbouring chunks share two points so the pieces stay connected
			int pEnd = p + (int) MAX_POINTS_PER_SHAPE + 2;
			if (pEnd > abs_points.length) pEnd = abs_points.length;
			RelPoint[] points = Arrays.copyOfRange(abs_points, p, pEnd);
			result[i++] = new ColorStroke(points, getColor());
			p += (int) MAX_POINTS_PER_SHAPE;
		}
		return result;
	}

}
