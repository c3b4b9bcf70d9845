/*
 * Draws an outline rectangle between the pen-down point and the pen's point; min/max order the
 * corners, so a drag in any direction works.
 */
package com.pelvano.student.draw;

import android.graphics.Canvas;

/**
 * Rectangle spanned by the drag.
 */
public class RectShape extends DragShape {

    public RectShape(int size, int color) {
        super(size, color);
    }

    @Override
    protected void drawShape(Canvas canvas) {
        canvas.drawRect(Math.min(startX, endX), Math.min(startY, endY), Math.max(startX, endX), Math.max(startY, endY), paint);
    }
}
