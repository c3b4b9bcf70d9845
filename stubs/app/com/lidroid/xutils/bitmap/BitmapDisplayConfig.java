/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): only the members the app calls,
 * written from its callers.
 */
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

import com.lidroid.xutils.bitmap.core.BitmapSize;

/** How a bitmap is decoded and shown. */
public class BitmapDisplayConfig {
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    public BitmapSize maxSize;
    public int loadingImage;
}
