/*
 * Provides the shared pen handling for shapes defined by two points. Pen down sets both the start
 * and end points, and each move or up updates only the end. drawShape is called only after the
 * first pen down. Subclasses only turn the four coordinates into a stroked outline.
 */
package com.pelvano.student.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.pelvano.student.sketch.SketchTouchListener;

/**
 * A shape spanned from the pen-down point to the latest pen point.
 */
public abstract class DragShape implements SketchTouchListener {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float startX, startY, endX, endY;
    /**
     * Set true on the first pen down and never cleared here, so the shape stays ready and drawn
     * after pen up.
     */
    private boolean down = false;

    public DragShape(int size, int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size);
        paint.setColor(color);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    protected abstract void drawShape(Canvas canvas);

    @Override
    public void draw(Canvas canvas) {
        if (down) {
            drawShape(canvas);
        }
    }

    @Override
    public boolean isReady() {
        return down;
    }

    @Override
    public void onPenDown(float x, float y) {
        // Start equals end at pen down, so a tap with no move draws a zero-size shape.
        startX = endX = x;
        startY = endY = y;
        down = true;
    }

    @Override
    public void onPenMove(float x, float y) {
        endX = x;
        endY = y;
    }

    @Override
    public void onPenUp(float x, float y) {
        endX = x;
        endY = y;
    }
}
