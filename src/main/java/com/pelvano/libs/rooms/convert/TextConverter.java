/*
 * Maps a RoomMessage to and from a string; parse and format forward to parseText and formatText
 * for StringConverter callers.
 */
package com.pelvano.libs.rooms.convert;

class TextConverter implements StringConverter<RoomMessage> {

	@Override
	public RoomMessage parse(String body) {
		return parseText(body);
	}

	@Override
	public String format(RoomMessage value) {
		return formatText(value);
	}
	
	public String formatText(RoomMessage value) {
		return null;
	}
	
	public RoomMessage parseText(String body) {
		return null;
	}
	
}
