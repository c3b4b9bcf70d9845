/*
 * Maps a RoomMessage to and from a string for StringConverter callers; parse and format just
 * forward to parseColor and formatColor.
 */
package com.pelvano.libs.rooms.convert;

class ColorConverter implements StringConverter<RoomMessage> {

	@Override
	public RoomMessage parse(String body) {
		return parseColor(body);
	}

	@Override
	public String format(RoomMessage value) {
		return formatColor(value);
	}
	
	public String formatColor(RoomMessage value) {
		return null;
	}
	
	public RoomMessage parseColor(String body) {
		return null;
	}
	
}
