package com.pelvano.libs.rooms.messaging;

import com.pelvano.libs.draw.shape.ImageShape;
import com.pelvano.libs.event.Consumer;
import com.pelvano.libs.rooms.BoardHistory;
import com.pelvano.libs.rooms.messaging.BaseMessager.TeachingMessager;

/**
 * The teaching remove board callback.
 */
class RemoveBoardCallback implements Consumer<String> {
	RemoveBoardCallback(TeachingMessager holder, BoardHistory room,
			ImageShape board) {
		super();
		this.holder = holder;
		this.room = room;
		this.board = board;
	}
	final TeachingMessager holder;
	private final BoardHistory room;
	private final ImageShape board;
	@Override
	public void accept(String t) {
			room.getLayers()[board.type].markModified();
		holder.roomContext.getCanvas().setTouchEnabled(true);
	}
}
