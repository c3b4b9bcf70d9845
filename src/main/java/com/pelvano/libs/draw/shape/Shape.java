/*
 * Base for committed drawing elements. Each one carries its creation timestamp and a numeric type,
 * draws itself onto a Layer, and exposes a payload string that serializeShape prefixes with a kind
 * tag.
 */
package com.pelvano.libs.draw.shape;

import com.pelvano.libs.draw.Layer;

public abstract class Shape {

	public final long timestamp;
	public int type;

	public Shape(long timestamp, int type) {
		super();
		this.timestamp = timestamp;
		this.type = type;
	}

	public abstract void draw(Layer layer);

	protected abstract void setPayload(String raw);

	protected abstract String getPayload();

	/**
	 * Appends the separator after every shape, including the last. String.split drops the trailing
	 * empty piece, so deserializeAll gets one segment per shape.
	 */
	public static String serializeAll(Shape... shapes) {
		StringBuilder result = new StringBuilder();
		for (Shape shape : shapes) {
			result.append(serializeShape(shape));
			result.append("<SHAPE>");
		}
		return result.toString();
	}

	public static Shape[] deserializeAll(String raw) {
		String[] encodedShapes = raw.split("<SHAPE>");
		Shape[] shapes = new Shape[encodedShapes.length];
		for (int i = 0; i < encodedShapes.length; i++)
			shapes[i] = deserializeShape(encodedShapes[i]);
		return shapes;
	}

	public static String serializeShape(Shape shape) {
		if (shape instanceof WidthStroke) {
			return "LINE:" + shape.getPayload();
		}
		if (shape instanceof ImageShape) {
			return "IMAGE:" + shape.getPayload();
		}
		return "";
	}

	public static Shape deserializeShape(String raw) {
		if (raw.startsWith("LINE:")) {

		}

		return null;
	}

}
