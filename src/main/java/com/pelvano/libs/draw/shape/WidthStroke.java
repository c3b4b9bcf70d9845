/*
 * Committed colored stroke of type 1 that asks the layer to draw its relative points as a path
 * with its color and width.
 */
package com.pelvano.libs.draw.shape;

import com.pelvano.libs.draw.Layer;

public class WidthStroke extends Shape {

	public RelPoint[] points;
	public int width;
	public int color;

	public WidthStroke(RelPoint[] points, int color, int width) {
		super(System.currentTimeMillis(), 1);
		this.color = color;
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

	@Override
	public void draw(Layer layer) {
		layer.drawPath(points, color, width);
	}

}
