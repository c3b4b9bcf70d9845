package com.pelvano.student.draw;

import android.graphics.Bitmap;

/**
 * copy returns a new bitmap; the source is left unchanged.
 */
public class BitmapUtils2 {

    /**
     * Returns a mutable ARGB_8888 copy that a Canvas can draw into, or null for null.
     */
    public static Bitmap copy(Bitmap bitmap) {
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
