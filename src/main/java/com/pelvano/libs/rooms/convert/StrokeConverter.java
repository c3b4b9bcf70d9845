/*
 * Maps a RoomMessage to and from a string under StringConverter, with parse and format forwarding
 * to parseStroke and formatStroke.
 */
package com.pelvano.libs.rooms.convert;

class StrokeConverter implements StringConverter<RoomMessage> {

	@Override
	public RoomMessage parse(String body) {
		return parseStroke(body);
	}

	@Override
	public String format(RoomMessage value) {
		return formatStroke(value);
	}
	
	public String formatStroke(RoomMessage value) {
		return null;
	}
	
	public RoomMessage parseStroke(String body) {
		return null;
	}
	
}
