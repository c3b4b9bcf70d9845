/*
 * Ignores the string it receives and always posts code 1001 with the value "0" to the blackboard
 * activity.
 */
package com.pelvano.student.activity;

import com.pelvano.libs.event.Consumer;

class ClassInitCallback implements Consumer<String> {
    final TestBlackboardActivity activity;

    ClassInitCallback(TestBlackboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String s) {
        activity.postMessage(1001, "0");
    }
}
