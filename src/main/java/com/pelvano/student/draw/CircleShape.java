package com.pelvano.student.draw;

import android.graphics.Canvas;

/**
 * Circle centred on the pen-down point, through the pen's point.
 */
public class CircleShape extends DragShape {

    public CircleShape(int size, int color) {
        super(size, color);
    }

    @Override
    protected void drawShape(Canvas canvas) {
        // The radius is the drag distance: from (0,0) to (30,40) it is 50.
        canvas.drawCircle(startX, startY, (float) Math.hypot(endX - startX, endY - startY), paint);
    }
}
