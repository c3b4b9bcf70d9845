/*
 * Maps a RoomMessage to and from a string under StringConverter, with parse and format forwarding
 * to parseShape and formatShape.
 */
package com.pelvano.libs.rooms.convert;

class ShapeConverter implements StringConverter<RoomMessage> {

	@Override
	public RoomMessage parse(String body) {
		return parseShape(body);
	}

	@Override
	public String format(RoomMessage value) {
		return formatShape(value);
	}
	
	public String formatShape(RoomMessage value) {
		return null;
	}
	
	public RoomMessage parseShape(String body) {
		return null;
	}
	
}
