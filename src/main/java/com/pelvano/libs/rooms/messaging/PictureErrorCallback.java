/*
 * Takes a load error message, sets it as the image shape's text, marks the shape's layer on the
 * page as modified and asks the room canvas to redraw.
 */
package com.pelvano.libs.rooms.messaging;

import com.pelvano.libs.draw.shape.ImageShape;
import com.pelvano.libs.event.Consumer;
import com.pelvano.libs.rooms.BoardHistory;
import com.pelvano.libs.rooms.messaging.BaseMessager.TeachingMessager;

/**
 * When an inserted picture fails to load, shows the error text in its place.
 */
class PictureErrorCallback implements Consumer<String>{
	final TeachingMessager holder;
	private final ImageShape image;
	private final BoardHistory page;

	PictureErrorCallback(TeachingMessager holder, ImageShape image, BoardHistory page) {
		super();
		this.holder = holder;
		this.image = image;
		this.page = page;
	}

	@Override
	public void accept(String message) {
			image.setText(message);
			// The shape's type indexes the page's layer array to pick the layer that is repainted.
			page.getLayers()[image.type].markModified();
		holder.roomContext.getCanvas().requestRedraw(true);
	}
}
