/*
 * Maps a RoomMessage to and from a string under StringConverter, with parse and format forwarding
 * to parseImage and formatImage.
 */
package com.pelvano.libs.rooms.convert;

class ImageConverter implements StringConverter<RoomMessage> {

	@Override
	public RoomMessage parse(String body) {
		return parseImage(body);
	}

	@Override
	public String format(RoomMessage value) {
		return formatImage(value);
	}
	
	public String formatImage(RoomMessage value) {
		return null;
	}
	
	public RoomMessage parseImage(String body) {
		return null;
	}
	
}
