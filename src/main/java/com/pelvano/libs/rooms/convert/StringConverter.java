/*
 * Two-way contract: parse turns a string into T, format reverses it.
 */
package com.pelvano.libs.rooms.convert;

public interface StringConverter<T> {

	public T parse(String body);
	public String format(T value);
	
}
