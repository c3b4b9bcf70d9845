package com.pelvano.student.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelvano.libs.business.models.UserData;
import com.pelvano.student.MainApplication;
import com.pelvano.student.utils.ToastUtil;

/**
 * Login results on the main thread: 1001 keeps the user, starts the IM sign-in and opens the home
 * screen, 1002 shows the server's message.
 */
class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dismissed before the switch, for every message including unknown ones.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 1001:
			UserData user = (UserData) msg.obj;
			MainApplication app = activity.getApp();
			app.setUserData(user);
			// userId is kept in its string form.
			app.setUserId(String.valueOf(user.userId));
			app.setUsername(activity.username);
			app.setUserPwd(activity.password);
			app.setUserImage(user.headPicture);
			app.setUcClientNumber(user.ucUserName);
			app.setUcClientPwd(user.ucPassword);
			app.setLoggedIn(true);
			// ConnectionService signs in to the IM cloud with the account just kept
			activity.sendBroadcast(new Intent("com.lanlevio.login"));
			// after the app's own copy, so the saved password follows "remember password"
			activity.saveLoginInfo();
			activity.startActivity(new Intent(activity, ItemListActivity.class));
			// Finishing takes the login screen off the stack, so back from home does not return to
			// it.
			activity.finish();
			break;
		// 1002 only toasts; the user stays on this screen and can retry.
		case 1002:
			ToastUtil.showToast(activity, String.valueOf(msg.obj));
			break;
		}
	}
}
