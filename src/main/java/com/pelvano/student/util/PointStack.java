/*
 * A last-in, first-out stack of FloatPoint held in a fixed-size array; count is both the size and
 * the next free slot, and the default capacity is 100.
 */
package com.pelvano.student.util;

public class PointStack {

    int count = 0;

    FloatPoint[] items;

    public PointStack(int capacity) {
        items = new FloatPoint[capacity];
        count = 0;
    }

    public PointStack() {
        this(100);
    }

    public void push(FloatPoint item) {
        // The array never grows, so callers must keep the size below the capacity given at
        // construction.
        items[count] = item;
        count++;
    }
    public FloatPoint pop() {
        FloatPoint returnValue;
        if(!isEmpty()){
            returnValue = items[count - 1];
            // Nulling the vacated slot drops the array's reference to the popped point.
            items[count - 1] = null;
            count--;
        }else{
            returnValue = null;            
        }
        return returnValue;
    }
    public FloatPoint peek() {
        return isEmpty() ? null : items[count - 1];
    }
    public boolean isEmpty() {
        return size() == 0;
    }
    
    public int size(){
        return count;
    }
}
