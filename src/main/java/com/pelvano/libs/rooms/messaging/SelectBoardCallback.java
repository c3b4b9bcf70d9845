package com.pelvano.libs.rooms.messaging;

import com.pelvano.libs.draw.shape.ImageShape;
import com.pelvano.libs.event.Consumer;
import com.pelvano.libs.rooms.BoardHistory;
import com.pelvano.libs.rooms.messaging.BaseMessager.TeachingMessager;

/**
 * The teaching select board callback.
 */
class SelectBoardCallback implements Consumer<String>{
	SelectBoardCallback(TeachingMessager holder, ImageShape board,
			BoardHistory room) {
		super();
		this.holder = holder;
		this.board = board;
		this.room = room;
	}
	final TeachingMessager holder;
	private final ImageShape board;
	private final BoardHistory room;
	@Override
	public void accept(String t) {
			board.setText(t);
			room.getLayers()[board.type].markModified();
		holder.roomContext.getCanvas().setTouchEnabled(true);
	}
}
