/*
 * Click handler for the call dialog: with type 2 it records an answer event and clears the
 * activity's isActive flag before dismissing the dialog, and with any other type it only dismisses
 * the dialog.
 */
package com.pelvano.student.activity;

import android.view.View;

class AnswerClickListener implements View.OnClickListener {

    final TestBlackboardActivity activity;
    private final int type;

    AnswerClickListener(TestBlackboardActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 2) {
            activity.trackEvent("stu_pad_room_phone_answer");
            activity.isActive = false;
            activity.dismissCallDialog();
        } else {
            activity.dismissCallDialog();
        }
    }
}
