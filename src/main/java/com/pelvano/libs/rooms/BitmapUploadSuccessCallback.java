/*
 * Handles a successful bitmap upload. It shrinks the sent bitmap and stores it in the local cache
 * under the returned url. It then places an ImageShape for that url on a new page, sized to fit
 * the touch layer. If any step throws, it places an error shape instead, so the page and editable
 * state are restored either way.
 */
package com.pelvano.libs.rooms;

import android.graphics.Bitmap;

import com.pelvano.libs.draw.shape.ImageShape;
import com.pelvano.libs.draw.shape.RelativeRect;
import com.pelvano.libs.event.Consumer;

class BitmapUploadSuccessCallback implements Consumer<String> {
	final ImageUploader owner;

	private final Bitmap bitmap;

	private final int width;

	private final int height;

	/**
	 * The width and height are the largest size the picture may have before it is placed.
	 */
	BitmapUploadSuccessCallback(final ImageUploader owner, final Bitmap bmp,
			final int width, final int height) {
		this.owner = owner;
		this.bitmap = bmp;
		this.width = width;
		this.height = height;
	}

	@Override
	public void accept(final String url) {
		this.owner.sending = false;
		try {
			// If the bitmap is larger than the limits, scaleBitmap recycles this.bitmap and
			// returns a halved copy. Otherwise it returns the same object.
			final Bitmap bmp = ImageCacheManager.scaleBitmap(this.bitmap, this.width, this.height);
			// Each side of the rect is capped at the touch layer's size. For example, a 1500x600
			// bitmap on a 1280x720 layer gets a 1280x600 rect.
			final ImageShape shape = new ImageShape(this.owner.screen, url, "图片错误",
					new RelativeRect(0, 0, Math.min(bmp.getWidth(),
							this.owner.screen.getCanvas().getTouchLayer().getWidth()), Math.min(
							bmp.getHeight(), this.owner.screen.getCanvas().getTouchLayer()
									.getHeight()), this.owner.screen.getCanvas().getTouchLayer(),
							this.owner.screen.getCanvas().getLayers()[0]));
			// The cached file is named from the shape key's hash, so later lookups by that url
			// find it.
			this.owner.screen.getCacheManager().cacheBitmap(shape.key, bmp);
			// cacheBitmap can already recycle bmp while saving it, and it skips saving when the
			// url is already cached. This check lets both cases end with bmp released exactly
			// once.
			if (!bmp.isRecycled())
				bmp.recycle();
			this.owner.screen.addPage();
			this.owner.screen.getCurrentPage().commit(shape);
			this.owner.screen.getCanvas().setEditable(true);
		} catch (final Exception ex) {
			this.owner.sending = false;
			final ImageShape shape = new ImageShape(this.owner.screen, "error_pic", "图片上传失败1:"
					+ ex.getMessage(), null);
			this.owner.screen.addPage();
			this.owner.screen.getCurrentPage().commit(shape);
			this.owner.screen.getCanvas().setEditable(true);
		}
	}
}
