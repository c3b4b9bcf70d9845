/*
 * Forwards each event's payload, whatever its type, to the blackboard activity under code 1012;
 * the sender is ignored.
 */
package com.pelvano.student.activity;

import com.pelvano.libs.event.Listener;

class ObjectUpdateCallback implements Listener<Object> {
    final TestBlackboardActivity activity;

    ObjectUpdateCallback(TestBlackboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object instance, Object e) {
        activity.postMessage(1012, e);
    }
}
