/*
 * Handles the reply to the password change request and always dismisses the screen's progress
 * dialog first.
 */
package com.pelvano.student.activity;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvano.student.data.JsonMap;
import com.pelvano.student.data.JsonUtils;
import com.pelvano.student.utils.ToastUtil;

import org.apache.http.Header;

/**
 * Change-password reply: toasts the server's message; on success keeps the new password and closes
 * the screen after 300 ms.
 */
class ChangePasswordHandler extends AsyncHttpResponseHandler {

	final ChangePassWordActivity activity;

	ChangePasswordHandler(ChangePassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.progressDialog.dismiss();
		JsonMap<String, Object> jsonMap = JsonUtils.parseToJsonMap(new String(responseBody));
		// String.valueOf shows the text "null" when the reply has no msg key.
		ToastUtil.showToast(activity, String.valueOf(jsonMap.getString("msg")));
		if (jsonMap.getBoolean("success")) {
			// The value stored is the plain text from the form, not the value that was sent.
			activity.getApp().setUserPwd(activity.newPassword);
			// new Handler() binds to the calling thread's looper, so the screen closes on the same
			// thread that runs this callback.
			new Handler().postDelayed(new FinishRunnable(this), 300);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.progressDialog.dismiss();
		ToastUtil.showToast(activity, "修改密码失败：" + error);
	}
}
