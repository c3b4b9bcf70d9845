/*
 * Converts between pixel positions and size-independent positions, so a point recorded at one
 * layer size redraws at the same proportion at another. Integer division truncates in both
 * directions.
 */
package com.pelvano.libs.draw.shape;

import android.graphics.Point;

import com.pelvano.libs.draw.Layer;
import com.pelvano.libs.draw.Painter;

// coordinates are kept in thousandths of the layer size
public class RelPoint {
	private final int x, y;

	/**
	 * The painter's offset is added first. With offset 0, x = 200 on an 800-pixel layer stores
	 * 250, and scaledX on a 1600-pixel layer then returns 500.
	 */
	public RelPoint(int x, int y, Painter painter, Layer layer) {
		this.x = (painter.getOffsetX() + x) * 1000 / layer.getWidth();
		this.y = (painter.getOffsetY() + y) * 1000 / layer.getHeight();
	}

	public RelPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Takes fractions of the layer size, so 0.25 becomes 250.
	 */
	public RelPoint(double x, double y) {
		this.x = (int) (1000f * x);
		this.y = (int) (1000f * y);
	}

	public int scaledX(Layer layer) {
		return x * layer.getWidth() / 1000;
	}

	public int scaledY(Layer layer) {
		return y * layer.getHeight() / 1000;
	}

	public double getXRatio() {
		return x / 1000.0;
	}

	public double getYRatio() {
		return y / 1000.0;
	}

	public Point toPoint(Layer layer) {
		return new Point(this.scaledX(layer), this.scaledY(layer));
	}

	public static Point[] toPoints(RelPoint[] points, Layer target) {
		Point[] result = new Point[points.length];
		for (int i = 0; i < points.length; i++)
			result[i] = points[i].toPoint(target);
		return result;
	}

	/**
	 * The output keeps the input's order and length, and an empty input gives an empty array.
	 */
	public static RelPoint[] fromPoints(Point[] abs, Painter painter, Layer layer) {
		RelPoint[] result = new RelPoint[abs.length];
		for (int i = 0; i < abs.length; i++)
			result[i] = new RelPoint(abs[i].x, abs[i].y, painter, layer);
		return result;
	}

}
