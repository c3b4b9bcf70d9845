package com.pelvano.student.sketch;

import android.graphics.Canvas;

/**
 * One stroke on the sketchpad: it follows the pen and draws itself.
 */
public interface SketchTouchListener {
    void draw(Canvas canvas);

    /** True once the stroke has something to keep in the history. */
    boolean isReady();

    /**
     * For one stroke, calls come as one down, any number of moves, then one up.
     */
    void onPenDown(float x, float y);

    void onPenMove(float x, float y);

    void onPenUp(float x, float y);
}
