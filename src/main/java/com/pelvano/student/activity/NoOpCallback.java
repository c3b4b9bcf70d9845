/*
 * Accepts any event and does nothing; the activity it is given is never used.
 */
package com.pelvano.student.activity;

import com.pelvano.libs.event.Listener;

class NoOpCallback implements Listener<Object> {
    final TestBlackboardActivity activity;

    NoOpCallback(TestBlackboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object sender, Object e) {
    }

}
