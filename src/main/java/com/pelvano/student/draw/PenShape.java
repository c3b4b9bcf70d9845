/*
 * Builds a freehand stroke in a Path while the pen moves and draws it with round caps and joins.
 * The path is restarted on every pen down, so one instance holds only the latest stroke.
 * Subclasses reuse path, paint and down but replace how points are added.
 */
package com.pelvano.student.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.pelvano.student.sketch.SketchTouchListener;

/**
 * Freehand stroke: a smoothed path through the pen's points.
 */
public class PenShape implements SketchTouchListener {
    protected final Path path = new Path();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected boolean down = false;
    protected float lastX, lastY;

    public PenShape(int size, int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size);
        paint.setColor(color);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        if (down) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean isReady() {
        return down;
    }

    @Override
    public void onPenDown(float x, float y) {
        // Reset clears the previous stroke before this one starts.
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
        down = true;
    }

    @Override
    public void onPenMove(float x, float y) {
        // Midpoint smoothing: the previous point is the control and the curve ends halfway to the
        // new point. With last (0,0) and new (10,4), this is quadTo(0,0, 5,2).
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
    }

    @Override
    public void onPenUp(float x, float y) {
        // A straight segment closes the gap from the last midpoint to the real end point.
        path.lineTo(x, y);
    }
}
