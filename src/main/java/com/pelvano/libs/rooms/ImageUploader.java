/*
 * Uploads one picture at a time, from a file path or an in-memory bitmap, through
 * LessonDocUploader. The sending flag is set here and cleared by the matching success or error
 * callback. Canvas editing is disabled when an upload starts and enabled again by those callbacks,
 * which also add the resulting shape on a new page. paintTo shows a progress message while sending
 * is true.
 */
package com.pelvano.libs.rooms;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.pelvano.libs.business.LessonDocUploader;
import com.pelvano.libs.draw.Paintable;
import com.pelvano.libs.draw.Painter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ImageUploader implements Paintable {

	/**
	 * This is the only guard against overlapping uploads. Each callback in this package resets it.
	 */
	boolean sending = false;

	final CloudRoom screen;

	public ImageUploader(final CloudRoom screen) {
		this.screen = screen;
	}

	/**
	 * @param path
	 *            图片路径
	 * @param width
	 *            缩放的最大宽度
	 * @param height
	 *            缩放的大小高度
	 */
	public void sendImagePath(final String path, final int width, final int height, final int userId) {
		// A call made while busy is rejected and reported to the screen's error listeners. It is
		// not queued.
		if (this.sending) {
			Log.i("yimi.libs", "图片发送中，请稍后");
			this.screen.errorEvents.notifyListener(this, "图片发送中，请稍后");
		} else {
			Log.i("yimi.libs", "正在发送图片给对方 ...");
			this.sending = true;
			LessonDocUploader.uploadDocFile(
					new PathUploadSuccessCallback(this, path, width, height),
					new PathUploadErrorCallback(this), path, this.screen.lessonId,
					userId);
			// Editing is disabled after the upload call is issued. If the upload finished before
			// this line, editing would stay disabled until the next callback.
			this.screen.getCanvas().setEditable(false);
		}
	}

	/**
	 * @param bmp
	 *            图片
	 * @param width
	 *            缩放的最大宽度
	 * @param height
	 *            缩放的大小高度
	 */
	public void sendBitmap(final Bitmap bmp, final int width, final int height, final int userId) {
		if (this.sending) {
			Log.i("yimi.libs", "图片发送中，请稍后");
			this.screen.errorEvents.notifyListener(this, "图片发送中，请稍后");
		} else {
			Log.i("yimi.libs", "正在发送图片给对方 ..." + userId);
			this.sending = true;
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The upload sends lossless PNG bytes. The original bmp is kept for the success
			// callback, which scales and caches it.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
			final ByteArrayInputStream inputStream = new ByteArrayInputStream(bos.toByteArray());
			try {
				bos.close();
			} catch (final Exception ex) {
			}
			LessonDocUploader.uploadDocStream(new BitmapUploadSuccessCallback(this, bmp,
					width, height), new BitmapUploadErrorCallback(this), inputStream,
					this.screen.lessonId, userId);
			this.screen.getCanvas().setEditable(false);
		}
	}

	@Override
	public void paintTo(final Painter painter) {
		if (this.sending)
			painter.drawText("正在上传图片...", painter.getWidth() / 2 - 50, painter.getHeight() / 2, 25, Color.RED);
	}
}
