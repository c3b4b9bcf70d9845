/*
 * Caches screen size and converts between sp and pixels using the display's scaledDensity. spToPx
 * always refreshes the cached density, pxToSpCached reuses it once set, and pxToSp reads the
 * context each time and leaves the cache alone. screenWidth and screenHeight stay 0 until
 * initScreenSize runs.
 */
package com.pelvano.photo;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
    public static float screenWidth;
    public static float screenHeight;
    /**
     * 0 until spToPx, setScaledDensity or pxToSpCached sets it.
     */
    private static float scaledDensity;

    public static void setScaledDensity(float scaledDensity) {
        ScreenUtils.scaledDensity = scaledDensity;
    }

    public static float getScaledDensity() {
        return scaledDensity;
    }

    public static int spToPx(Context context, float spValue) {
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to nearest for positive input: 10 sp at density
        // 1.75 gives 17.5 + 0.5 = 18 px.
        return (int) (spValue * scaledDensity + 0.5f);
    }

    public static int pxToSpCached(Context context, float pxValue) {
        // Uses whatever density was cached last, or the context's if none was.
        if (scaledDensity == 0) {
            scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        }
        // 45 px at a cached density of 2.0 gives 22.5 + 0.5, truncated to 23 sp.
        return (int) (pxValue / scaledDensity + 0.5f);
    }

    public static int pxToSp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static void initScreenSize(Activity context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
    }
}
