/*
 * Listener for a finished screen capture: posts message 1017 with an empty payload, so
 * BlackboardHandler switches back to writing mode and resets the capture button.
 */
package com.pelvano.student.activity;

import com.pelvano.libs.event.Listener;

class ScreenCaptureCallback implements Listener<Object> {

    final TestBlackboardActivity activity;

    ScreenCaptureCallback(TestBlackboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object sender, Object data) {
        activity.postMessage(1017, "");
    }
}
