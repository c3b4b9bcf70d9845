package com.pelvano.libs.draw.shape;

import com.pelvano.libs.draw.Layer;

/**
 * Stroke whose color value is used as the erase width.
 */
public class ColorStroke extends Shape {

	public final RelPoint[] points;
	public final int color;

	public ColorStroke(RelPoint[] points, int color) {
		super(System.currentTimeMillis(), 1);
		this.points = points;
		this.color = color;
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
		// The color field is passed as the erase width.
		layer.drawErasePath(points, color);
	}

}
