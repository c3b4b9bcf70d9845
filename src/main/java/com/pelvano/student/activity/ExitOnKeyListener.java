/*
 * Finishes the terminal-login dialog activity when Back is pressed on its dialog.
 */
package com.pelvano.student.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ExitOnKeyListener implements DialogInterface.OnKeyListener {
    final TestTerminalLoginDialogActivity activity;

    ExitOnKeyListener(TestTerminalLoginDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-down of Back acts, so one press finishes once; returning false leaves every
        // key unconsumed for the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.finish();
        }
        return false;
    }

}
