/*
 * Maps a Shape to and from a string for StringConverter callers; parse and format forward to
 * parseElement and formatElement.
 */
package com.pelvano.libs.rooms.convert;

import com.pelvano.libs.draw.shape.Shape;

public class ElementConverter implements StringConverter<Shape> {

	@Override
	public Shape parse(String body) {
		return parseElement(body);
	}

	@Override
	public String format(Shape shape) {
		return formatElement(shape);
	}
	
	public String formatElement(Shape shape) {
		return null;
	}
	
	public Shape parseElement(String body) {
		return null;
	}
	
}
