/*
 * Draws the oval inscribed in the rectangle the drag spans.
 */
package com.pelvano.student.draw;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Ellipse inside the rectangle spanned by the drag.
 */
public class EllipseShape extends DragShape {

    public EllipseShape(int size, int color) {
        super(size, color);
    }

    @Override
    protected void drawShape(Canvas canvas) {
        // min/max order the corners for any drag direction: start (50,80) and end (10,20) give
        // RectF(10,20,50,80).
        canvas.drawOval(new RectF(Math.min(startX, endX), Math.min(startY, endY), Math.max(startX, endX), Math.max(startY, endY)), paint);
    }
}
