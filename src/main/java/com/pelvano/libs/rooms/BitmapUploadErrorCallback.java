/*
 * Shows an upload failure for a bitmap that was sent with ImageUploader.sendBitmap. It places an
 * error image shape on a new page and clears the uploader's busy state.
 */
package com.pelvano.libs.rooms;

import com.pelvano.libs.business.BusinessResult;
import com.pelvano.libs.draw.shape.ImageShape;
import com.pelvano.libs.event.Consumer;

class BitmapUploadErrorCallback implements Consumer<BusinessResult> {
	final ImageUploader owner;

	BitmapUploadErrorCallback(final ImageUploader owner) {
		this.owner = owner;
	}

	@Override
	public void accept(final BusinessResult error) {
		// This is cleared first so that a new upload can start even if a later step throws.
		this.owner.sending = false;
		// Because the rect is null and the key is "error_pic", the shape stands for a failed
		// picture, and its text carries the server's message.
		final ImageShape shape = new ImageShape(this.owner.screen, "error_pic", "图片上传失败2:"
				+ error.message, null);
		this.owner.screen.addPage();
		this.owner.screen.getCurrentPage().commit(shape);
		// This undoes the setEditable(false) that sendBitmap applied while the upload was in
		// flight.
		this.owner.screen.getCanvas().setEditable(true);
	}
}
