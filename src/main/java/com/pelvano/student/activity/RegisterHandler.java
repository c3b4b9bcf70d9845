package com.pelvano.student.activity;

import android.os.Handler;
import android.os.Message;

import com.pelvano.student.utils.ToastUtil;

import java.util.TimerTask;

/**
 * Verify-code results on the main thread: 1003 (sent) toasts and starts the 60 s countdown on the
 * obtain button, 1004 (failed) toasts the message.
 */
class RegisterHandler extends Handler {

	final RegisterActivity activity;

	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message dismisses the progress and toasts its text, sent or failed.
		activity.dismissProgress();
		ToastUtil.showToast(activity, String.valueOf(msg.obj));
		if (1003 == msg.what) {
			activity.codeSent = true;
			activity.obtainButton.setEnabled(false);
			activity.countdownTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Post-decrement sends the value before it drops, down to 0; the task cancels
					// itself after sending 0.
					int left = activity.countdown--;
					activity.verifyHandler.sendEmptyMessage(left);
					if (left <= 0) {
						cancel();
					}
				}
			}, 0, 1000);
		}
	}
}
