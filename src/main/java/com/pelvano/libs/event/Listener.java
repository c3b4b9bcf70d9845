/*
 * Callback receiving an event value and the object that raised it.
 */
package com.pelvano.libs.event;

/**
 * 监听器接口
 */
public interface Listener<T> {
    public void onEvent(Object sender, T value);
}
