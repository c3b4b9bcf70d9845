/*
 * Back button of the call dialog: for any type but 2 it records a back event, shows the leaving
 * progress, closes the dialog and starts a LeaveRoomThread; with type 2 the click is ignored.
 */
package com.pelvano.student.activity;

import android.view.View;

class LeaveRoomClickListener implements View.OnClickListener {

    final TestBlackboardActivity activity;
    private final int type;

    LeaveRoomClickListener(TestBlackboardActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type != 2) {
            activity.trackEvent("stu_pad_room_phone_back");
            activity.showProgress("正在退出，请稍候...");
            activity.dismissCallDialog();
            activity.new LeaveRoomThread().start();
        }
    }
}
