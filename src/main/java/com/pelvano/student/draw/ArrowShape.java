/*
 * Draws the shaft as a straight line, then two short head strokes from the tip, each turned 30°
 * (π/6) off the shaft.
 */
package com.pelvano.student.draw;

import android.graphics.Canvas;

/**
 * Line from the pen-down point with an arrow head at the pen's point.
 */
public class ArrowShape extends DragShape {

    public ArrowShape(int size, int color) {
        super(size, color);
    }

    @Override
    protected void drawShape(Canvas canvas) {
        canvas.drawLine(startX, startY, endX, endY, paint);
        double angle = Math.atan2(endY - startY, endX - startX);
        // The head length grows with the stroke width: a width of 5 gives 15 + 15 = 30 px per head
        // stroke.
        float head = 15 + 3 * paint.getStrokeWidth();
        for (double side : new double[]{Math.PI / 6, -Math.PI / 6}) {
            canvas.drawLine(endX, endY, endX - (float) (head * Math.cos(angle + side)),
                    endY - (float) (head * Math.sin(angle + side)), paint);
        }
    }
}
