/*
 * Callback run with a picture's URL once it is ready; it ignores the URL, marks the page layer at
 * the image's type index as modified, then asks the room canvas for a redraw.
 */
package com.pelvano.libs.rooms.messaging;

import com.pelvano.libs.draw.shape.ImageShape;
import com.pelvano.libs.event.Consumer;
import com.pelvano.libs.rooms.BoardHistory;
import com.pelvano.libs.rooms.messaging.BaseMessager.TeachingMessager;

/**
 * Once an inserted picture is cached, redraws its layer.
 */
class PictureReadyCallback implements Consumer<String> {
	PictureReadyCallback(TeachingMessager holder, BoardHistory page,
			ImageShape image) {
		super();
		this.holder = holder;
		this.page = page;
		this.image = image;
	}
	final TeachingMessager holder;
	private final BoardHistory page;
	private final ImageShape image;
	@Override
	public void accept(String url) {
			page.getLayers()[image.type].markModified();
		holder.roomContext.getCanvas().requestRedraw(true);
	}
}
