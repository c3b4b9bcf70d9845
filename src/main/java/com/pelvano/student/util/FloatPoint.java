/*
 * A mutable pair of float coordinates, with accessors for each axis and setPosition for changing
 * both at once.
 */
package com.pelvano.student.util;

public class FloatPoint {
    
    private float x;
    
    private float y;
    
    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
    
   public FloatPoint() {
        // Delegates so that a point made with no arguments starts at the origin (0, 0).
        this(0, 0);
    }

public float getX() {
    return x;
}

public void setX(float x) {
    this.x = x;
}

public float getY() {
    return y;
}

public void setY(float y) {
    this.y = y;
}

public void setPosition(float x, float y){
    this.x = x;
    this.y = y;
}

}
