package com.pelvano.student.draw;

import android.graphics.Canvas;

/**
 * Straight line from the pen-down point to the pen's point.
 */
public class LineShape extends DragShape {

    public LineShape(int size, int color) {
        super(size, color);
    }

    @Override
    protected void drawShape(Canvas canvas) {
        // Before any move, start equals end and the line has zero length.
        canvas.drawLine(startX, startY, endX, endY, paint);
    }
}
