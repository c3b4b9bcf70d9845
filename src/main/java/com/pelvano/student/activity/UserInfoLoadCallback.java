/*
 * Looks up the class user whose id is the first element of the event array and posts that user to
 * the blackboard activity under code 1004.
 */
package com.pelvano.student.activity;

import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.event.Listener;

class UserInfoLoadCallback implements Listener<String[]> {
    final TestBlackboardActivity activity;

    UserInfoLoadCallback(TestBlackboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object instance, String[] id) {
        LessonData.ClassUserInfo user = activity.cloudRoom.getUser(id[0]);
        activity.postMessage(1004, user);
    }

}
