/*
 * Maps a RoomMessage to and from a string under StringConverter, with parse and format forwarding
 * to parseLayer and formatLayer.
 */
package com.pelvano.libs.rooms.convert;

class LayerConverter implements StringConverter<RoomMessage> {

	@Override
	public RoomMessage parse(String body) {
		return parseLayer(body);
	}

	@Override
	public String format(RoomMessage value) {
		return formatLayer(value);
	}
	
	public String formatLayer(RoomMessage value) {
		return null;
	}
	
	public RoomMessage parseLayer(String body) {
		return null;
	}
	
}
