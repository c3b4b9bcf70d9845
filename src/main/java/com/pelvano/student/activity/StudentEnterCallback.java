package com.pelvano.student.activity;

import com.pelvano.libs.business.models.LessonData.ClassUserInfo;
import com.pelvano.libs.event.Listener;

/**
 * Forwards a student enter event to the screen's handler as message 1015 so it is processed on the
 * main thread.
 */
class StudentEnterCallback implements Listener<ClassUserInfo> {

    final TestBlackboardActivity activity;

    StudentEnterCallback(TestBlackboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object sender, ClassUserInfo data) {
        activity.postMessage(1015, data);
    }
}
