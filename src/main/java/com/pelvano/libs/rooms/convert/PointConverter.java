/*
 * Maps a RoomMessage to and from a string under StringConverter, with parse and format forwarding
 * to parsePoint and formatPoint.
 */
package com.pelvano.libs.rooms.convert;

class PointConverter implements StringConverter<RoomMessage> {

	@Override
	public RoomMessage parse(String body) {
		return parsePoint(body);
	}

	@Override
	public String format(RoomMessage value) {
		return formatPoint(value);
	}
	
	public String formatPoint(RoomMessage value) {
		return null;
	}
	
	public RoomMessage parsePoint(String body) {
		return null;
	}
	
}
