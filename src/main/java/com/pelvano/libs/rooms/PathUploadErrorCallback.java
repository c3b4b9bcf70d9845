/*
 * Shows an upload failure for a picture sent with ImageUploader.sendImagePath. It clears the busy
 * state, places an error image shape with the server's message on a new page, and makes the canvas
 * editable again.
 */
package com.pelvano.libs.rooms;

import com.pelvano.libs.business.BusinessResult;
import com.pelvano.libs.draw.shape.ImageShape;
import com.pelvano.libs.event.Consumer;

class PathUploadErrorCallback implements Consumer<BusinessResult> {
	final ImageUploader owner;

	PathUploadErrorCallback(final ImageUploader owner) {
		this.owner = owner;
	}

	@Override
	public void accept(final BusinessResult error) {
		// This is cleared before touching the screen so that a later exception cannot leave the
		// uploader stuck as busy.
		this.owner.sending = false;
		final ImageShape shape = new ImageShape(this.owner.screen, "error_pic", "图片上传失败B:"
				+ error.message, null);
		this.owner.screen.addPage();
		this.owner.screen.getCurrentPage().commit(shape);
		// This undoes the setEditable(false) that sendImagePath applied during the upload.
		this.owner.screen.getCanvas().setEditable(true);
	}
}
