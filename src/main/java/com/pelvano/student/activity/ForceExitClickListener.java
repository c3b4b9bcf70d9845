/*
 * Confirm button of the exit dialog: closes the dialog, sets exitType to 1, shows the leaving
 * progress and starts an ExitRoomThread, so the exit work runs on a new thread.
 */
package com.pelvano.student.activity;

import android.view.View;

class ForceExitClickListener implements View.OnClickListener {

    final TestBlackboardActivity activity;

    ForceExitClickListener(TestBlackboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissExitConfirmDialog();
        activity.exitType = 1;
        activity.showProgress("正在退出，请稍候...");
        activity.new ExitRoomThread().start();
    }
}
