/*
 * Forwards events to at most one listener; with none set, notifyListener does nothing, and
 * listener exceptions reach the caller.
 */
package com.pelvano.libs.event;

public class Notifier<T> {
    private Listener<T> listener;

    public Listener<T> getListener() {
        return listener;
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    public void notifyListener(Object sender, T value) {
        if (listener != null) {
            listener.onEvent(sender, value);
        }
    }
}
