/*
 * Shape of type 1 whose draw hands its relative points to the layer's erase path, which turns the
 * covered pixels transparent.
 */
package com.pelvano.libs.draw.shape;

import com.pelvano.libs.draw.Layer;

/**
 * Stroke that erases along its points with the given width.
 */
public class EraseStroke extends Shape {

	public final RelPoint[] points;
	public final int width;

	public EraseStroke(RelPoint[] points, int width) {
		super(System.currentTimeMillis(), 1);
		this.points = points;
		this.width = width;
	}

	@Override
	protected void setPayload(String raw) {

	}

	@Override
	protected String getPayload() {

		return null;
	}

	/**
	 * The points are scaled to the target layer's current size on each draw.
	 */
	@Override
	public void draw(Layer layer) {
		layer.drawErasePath(points, width);
	}

}
