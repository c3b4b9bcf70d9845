/*
 * Event listener that writes each string it receives to the logger under the "jinxun" tag,
 * ignoring the sender.
 */
package com.pelvano.student.activity;

import com.pelvano.log.core.Logger;
import com.pelvano.libs.event.Listener;

class LogCallback implements Listener<String> {

    final TestBlackboardActivity activity;

    LogCallback(TestBlackboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object sender, String data) {
        Logger.logInfo("jinxun", data);
    }
}
