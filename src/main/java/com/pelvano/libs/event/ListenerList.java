/*
 * Broadcasts one event to every registered listener in insertion order, ignoring any Exception one
 * throws so the rest still run.
 */
package com.pelvano.libs.event;

import java.util.ArrayList;

/**
 * 监听器列表
 */

public class ListenerList<T> extends ArrayList<Listener<T>> {
    private static final long serialVersionUID = 1L;

    public void notifyListeners(Object sender, T value) {
        for (Listener<T> listener : this) {
            try {
                listener.onEvent(sender, value);
            } catch (Exception e) {
                //忽略单个监听器抛出的异常
            }
        }
    }
}
