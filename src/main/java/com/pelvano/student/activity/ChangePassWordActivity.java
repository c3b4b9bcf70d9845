/*
 * Password change screen. On OK it checks that both fields are filled and that the confirmation
 * matches, shows a blocking progress dialog, and posts the user id with both passwords passed
 * through Md5Util.md5. The plain new password is kept in newPassword and the dialog in
 * progressDialog, so ChangePasswordHandler can dismiss the dialog and store the password when the
 * reply comes.
 */
package com.pelvano.student.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.student.MyActivity;
import com.pelvano.student.R;
import com.pelvano.student.utils.DialogUtils;
import com.pelvano.student.utils.Md5Util;

import java.util.HashMap;

/**
 * 修改密码
 */
public class ChangePassWordActivity extends MyActivity {

	@ViewInject(R.id.change_pwd_edit_old_pwd)
	private EditText oldPwdEdit;
	@ViewInject(R.id.change_pwd_edit_new_pwd)
	private EditText newPwdEdit;
	@ViewInject(R.id.change_pwd_edit_confirm_pwd)
	private EditText confirmPwdEdit;
	String newPassword;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pwd_activity);
		ViewUtils.inject(this);
		showTitleResWithBack(R.string.change_pwd_title, true);
	}

	@OnClick(R.id.change_pwd_btn_ok)
	public void change_pwd_ok(View v) {
		String oldPassword = oldPwdEdit.getText().toString();
		newPassword = newPwdEdit.getText().toString();
		// The empty-field check runs before the match check, so a blank form gets the empty-field
		// alert and not the mismatch one.
		if (isEmpty(oldPassword) || isEmpty(newPassword)) {
			DialogUtils.showAlert(this, getString(R.string.register_toast_prompt), getString(R.string.change_pwd_error_empty));
		} else if (!newPassword.equals(confirmPwdEdit.getText().toString())) {
			DialogUtils.showAlert(this, getString(R.string.register_toast_prompt), getString(R.string.change_pwd_error_confirm));
		} else {
			// The dialog is indeterminate and cannot be cancelled; only the reply handler
			// dismisses it.
			progressDialog = ProgressDialog.show(this, null, "正在修改密码。。。", true, false);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userId", getApp().getStudentId());
			params.put("oldPassword", Md5Util.md5(oldPassword.getBytes()));
			params.put("newPassword", Md5Util.md5(newPassword.getBytes()));
			// The handler is created here on the main thread, so its callbacks return to this
			// thread.
			HttpHelper.post("http://www.school.example:8080/utils/user/pad/updatePassword", params, new ChangePasswordHandler(this));
		}
	}

	@OnClick(R.id.change_pwd_ll)
	public void change_pwd_ll(View v) {
		// Tapping the background area hides the soft keyboard.
		hideKeyboard();
	}
}
