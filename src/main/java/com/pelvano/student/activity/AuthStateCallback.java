/*
 * Receives class user info, stores its isAut flag on the blackboard activity as teacherGranted,
 * then posts code 1011 with an empty value.
 */
package com.pelvano.student.activity;

import android.util.Log;

import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.event.Listener;

class AuthStateCallback implements Listener<LessonData.ClassUserInfo> {
    final TestBlackboardActivity activity;

    AuthStateCallback(TestBlackboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object instance, LessonData.ClassUserInfo data) {
        Log.e("app.libs", "ssksjs>>sender>>" + instance);
        activity.teacherGranted = data.isAut;

        // Posted only after the flag is stored, so whatever handles 1011 reads the updated
        // teacherGranted.
        activity.postMessage(1011, "");
    }
}
