package com.pelvano.student.draw;

/**
 * Polygon: straight edges through the pen's points, closed back to the first point on pen up.
 */
public class PolygonShape extends PenShape {

    public PolygonShape(int size, int color) {
        super(size, color);
    }

    @Override
    public void onPenMove(float x, float y) {
        // Straight edges with no midpoint smoothing, so lastX and lastY are not used.
        path.lineTo(x, y);
    }

    @Override
    public void onPenUp(float x, float y) {
        path.lineTo(x, y);
        // close adds the edge back to the pen-down point.
        path.close();
    }
}
