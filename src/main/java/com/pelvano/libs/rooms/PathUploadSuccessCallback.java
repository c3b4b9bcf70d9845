/*
 * Handles a successful upload of a picture file. It decodes the file again from its local path,
 * shrinks it to the given limits, and caches it under the returned url. It then places an
 * ImageShape for that url on a new page, capped at the touch layer's size. Any failure, including
 * a file that no longer decodes, produces an error shape instead, so editing is restored in both
 * branches.
 */
package com.pelvano.libs.rooms;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvano.libs.draw.shape.RelativeRect;
import com.pelvano.libs.draw.shape.ImageShape;
import com.pelvano.libs.event.Consumer;

class PathUploadSuccessCallback implements Consumer<String> {
	final ImageUploader owner;

	private final String path;

	private final int width;

	private final int height;

	PathUploadSuccessCallback(final ImageUploader owner, final String path,
			final int width, final int height) {
		this.owner = owner;
		this.path = path;
		this.width = width;
		this.height = height;
	}

	@Override
	public void accept(final String url) {
		this.owner.sending = false;
		try {
			// decodeFile returns null if the file is missing or not an image. scaleBitmap then
			// throws, which sends control to the error branch below.
			final Bitmap bmp = ImageCacheManager.scaleBitmap(BitmapFactory.decodeFile(this.path),
					this.width, this.height);
			// The rect is the bitmap size capped at the touch layer. For example, 900x1400 on a
			// 1280x720 layer gives 900x720.
			final ImageShape shape = new ImageShape(this.owner.screen, url, "图片错误",
					new RelativeRect(0, 0, Math.min(bmp.getWidth(),
							this.owner.screen.getCanvas().getTouchLayer().getWidth()), Math.min(
							bmp.getHeight(), this.owner.screen.getCanvas().getTouchLayer()
									.getHeight()), this.owner.screen.getCanvas().getTouchLayer(),
							this.owner.screen.getCanvas().getLayers()[0]));
			this.owner.screen.getCacheManager().cacheBitmap(shape.key, bmp);
			// cacheBitmap may already have recycled bmp while saving it, so the check keeps bmp
			// from being recycled twice.
			if (!bmp.isRecycled())
				bmp.recycle();
			this.owner.screen.addPage();
			this.owner.screen.getCurrentPage().commit(shape);
			this.owner.screen.getCanvas().setEditable(true);
		} catch (final Exception ex) {
			this.owner.sending = false;
			final ImageShape shape = new ImageShape(this.owner.screen, "error_pic", "图片上传失败A:"
					+ ex.getMessage(), null);
			this.owner.screen.addPage();
			this.owner.screen.getCurrentPage().commit(shape);
			this.owner.screen.getCanvas().setEditable(true);
		}
	}
}
