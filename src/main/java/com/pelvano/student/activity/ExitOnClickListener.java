/*
 * Closes the terminal-login dialog activity when any button of the dialog it is attached to is
 * pressed, whichever button it is.
 */
package com.pelvano.student.activity;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {
    final TestTerminalLoginDialogActivity activity;

    ExitOnClickListener(TestTerminalLoginDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
