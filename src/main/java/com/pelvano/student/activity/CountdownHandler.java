package com.pelvano.student.activity;

import android.os.Handler;
import android.os.Message;

import com.pelvano.student.R;

/**
 * Shows the seconds left (msg.what) on the obtain button; at 0 the button can send a code again.
 */
class CountdownHandler extends Handler {

	final RegisterActivity activity;

	CountdownHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what > 0) {
			activity.obtainButton.setText(activity.getString(R.string.register_btn_countdown, msg.what));
		} else {
			// Clearing codeSent with the button re-enabled lets the next tap request a new code.
			activity.codeSent = false;
			activity.obtainButton.setText(R.string.register_btn_obtain);
			activity.obtainButton.setEnabled(true);
		}
	}
}
