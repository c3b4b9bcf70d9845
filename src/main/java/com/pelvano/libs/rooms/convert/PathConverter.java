/*
 * Maps a RoomMessage to and from a string; parse and format forward to parsePath and formatPath
 * for StringConverter callers.
 */
package com.pelvano.libs.rooms.convert;

class PathConverter implements StringConverter<RoomMessage> {

	@Override
	public RoomMessage parse(String body) {
		return parsePath(body);
	}

	@Override
	public String format(RoomMessage value) {
		return formatPath(value);
	}
	
	public String formatPath(RoomMessage value) {
		return null;
	}
	
	public RoomMessage parsePath(String body) {
		return null;
	}
	
}
