package com.pelvano.student.draw;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Eraser: a pen path that clears the pixels it covers, so the background shows through.
 */
public class EraserShape extends PenShape {

    public EraserShape(int size) {
        super(size, Color.TRANSPARENT);
        // CLEAR makes covered pixels transparent whatever the paint colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
}
