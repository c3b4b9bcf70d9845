/*
 * Passes each received string to the blackboard activity under code 1002, then logs it at info
 * level with the tag devuser.
 */
package com.pelvano.student.activity;

import com.pelvano.libs.event.Consumer;
import com.pelvano.log.core.Logger;

class MessageReceiveCallback implements Consumer<String> {
    final TestBlackboardActivity activity;

    MessageReceiveCallback(TestBlackboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String s) {
        activity.postMessage(1002, s);
        Logger.logInfo("devuser", s);
    }
}
