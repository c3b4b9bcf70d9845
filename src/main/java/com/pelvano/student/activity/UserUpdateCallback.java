package com.pelvano.student.activity;

import com.pelvano.libs.business.models.LessonData.ClassUserInfo;
import com.pelvano.libs.event.Listener;

/**
 * Forwards a user update (reconnect, break) to the screen's handler as message 1015 so it is
 * processed on the main thread.
 */
class UserUpdateCallback implements Listener<ClassUserInfo> {

    final TestBlackboardActivity activity;

    UserUpdateCallback(TestBlackboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object sender, ClassUserInfo data) {
        // sender is not passed on; only the user info reaches the handler.
        activity.postMessage(1015, data);
    }
}
