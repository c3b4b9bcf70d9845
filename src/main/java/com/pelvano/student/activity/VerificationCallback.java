package com.pelvano.student.activity;

import com.pelvano.libs.event.Consumer;

/**
 * Passes the server's reply to a sent verify code to the register screen as message 1003.
 */
class VerificationCallback implements Consumer<String> {

	final RegisterActivity activity;

	VerificationCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(String message) {
		// 1003 makes the handler toast this text and start the countdown.
		activity.postMessage(1003, message);
	}
}
