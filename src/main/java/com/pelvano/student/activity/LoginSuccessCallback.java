package com.pelvano.student.activity;

import com.pelvano.libs.business.models.UserData;
import com.pelvano.libs.event.Consumer;

/**
 * Passes the logged-in user to the login screen's handler as message 1001.
 */
class LoginSuccessCallback implements Consumer<UserData> {

	final LoginActivity activity;

	LoginSuccessCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(UserData user) {
		// The user rides in msg.obj; the 1001 case casts it back to UserData.
		activity.postMessage(1001, user);
	}
}
