/*
 * Listener that hands each ClassUserInfo event to the activity as message 1010, so
 * BlackboardHandler updates the status text and handles enter and exit states on its own thread.
 */
package com.pelvano.student.activity;

import com.pelvano.libs.business.models.LessonData.ClassUserInfo;
import com.pelvano.libs.event.Listener;

class TeacherEnterCallback implements Listener<ClassUserInfo> {

    final TestBlackboardActivity activity;

    TeacherEnterCallback(TestBlackboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object sender, ClassUserInfo data) {
        activity.postMessage(1010, data);
    }
}
