package com.pelvano.student.activity;

import com.pelvano.libs.business.BusinessResult;
import com.pelvano.libs.event.Consumer;

/**
 * Passes the server's message to the login screen's handler as message 1002.
 */
class LoginFailureCallback implements Consumer<BusinessResult> {

	final LoginActivity activity;

	LoginFailureCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(BusinessResult result) {
		// Posted, not shown here, so the handler shows the toast on the main thread.
		activity.postMessage(1002, result.message);
	}
}
