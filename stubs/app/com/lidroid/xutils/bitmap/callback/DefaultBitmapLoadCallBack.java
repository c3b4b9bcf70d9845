/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): only the members the app calls,
 * written from its callers.
 */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/** What BitmapUtils.display does with a loaded bitmap: by default shows it in an ImageView. */
public class DefaultBitmapLoadCallBack<T extends View> {
    public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        }
    }

    /**
     * Empty here; xUtils shows the failure image.
     */
    public void onLoadFailed(T container, String uri, BitmapDisplayConfig config) {
    }
}
