/*
 * Decodes a raw image resource into a Bitmap in a lower-memory pixel format, closing the stream
 * whatever the outcome.
 */
package com.pelvano.student.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 以较省内存的方式读取本地资源图片
 */
public class BitmapLoader {

	public static Bitmap loadBitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel with no alpha channel, against 4 for ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			// A failed close is swallowed so it cannot replace the decoded result or the decode
			// error.
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
}
