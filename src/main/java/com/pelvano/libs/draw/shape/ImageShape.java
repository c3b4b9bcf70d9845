/*
 * Shape of type 0 that draws a bitmap, looked up by key in the room's cache, into a relative
 * placement rect.
 */
package com.pelvano.libs.draw.shape;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.pelvano.libs.draw.Layer;
import com.pelvano.libs.rooms.CloudRoom;

public class ImageShape extends Shape {

	public final String key;
	public final RelativeRect placement;
	private final CloudRoom room;
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ImageShape(CloudRoom room, String key, String text, RelativeRect placement) {
		super(System.currentTimeMillis(), 0);
		this.room = room;
		this.key = key;
		this.text = text;
		this.placement = placement;
	}

	@Override
	protected void setPayload(String raw) {

	}

	@Override
	protected String getPayload() {

		return null;
	}

	@Override
	public void draw(Layer layer) {
		// The lookup happens on every draw. Until the bitmap is cached, gray size-25 text shows at
		// the placement origin, using the stored text or a fixed loading message when the text is
		// null.
		Bitmap bitmap = room.getCacheManager().getCachedBitmap(key);
		if (bitmap == null) {
			layer.drawText(text == null ? "正在加载图片..." : text,
					placement == null ? null : placement.getOrigin(), 25,
					Color.GRAY);
			return;
		}
		layer.drawImage(bitmap, placement);
	}

}
