/*
 * Screen-size helpers that read the current DisplayMetrics from the context's resources.
 */
package com.pelvano.student.utils;

import android.content.Context;

public class DensityUtils {

    /** dp to pixels, rounded: 80dp at density 1.5 gives 120. */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels for the current orientation, so it changes when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
