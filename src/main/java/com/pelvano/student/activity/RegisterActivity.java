/*
 * Registration form that requests an SMS verification code for a phone number and then submits the
 * account details. btn_obtain checks the number and calls BusinessApi.sendVerifyCode. registered
 * checks the fields in a fixed order, stops at the first failure with an alert, and otherwise
 * posts the parameters through HttpHelper to RegisterResponseHandler. The callbacks and handlers
 * are built with this activity, and postMessage routes to RegisterHandler. countdown is reset to
 * 60 on each code request; countdownTimer is created in onCreate and cancelled in onDestroy.
 */
package com.pelvano.student.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.libs.business.BusinessApi;
import com.pelvano.libs.common.NetworkUtils;
import com.pelvano.student.MyActivity;
import com.pelvano.student.R;
import com.pelvano.student.utils.DialogUtils;
import com.pelvano.student.utils.DateUtils;
import com.pelvano.student.utils.Md5Util;
import com.pelvano.student.utils.ToastUtil;

import java.util.HashMap;
import java.util.Timer;

public class RegisterActivity extends MyActivity {

	private static final int REQUEST_CODE_OBTAIN = 1001;
	private static final int REQUEST_REGISTER = 1002;
	private static final int REQUEST_VERIFY = 1003;
	private static final int REQUEST_ERROR = 1004;
	@ViewInject(R.id.register_edit_name)
	private EditText nameEdit;
	@ViewInject(R.id.register_edit_pwd)
	private EditText pwdEdit;
	@ViewInject(R.id.register_edit_repeat_pwd)
	private EditText repeatPwdEdit;
	@ViewInject(R.id.register_edit_phone)
	private EditText phoneEdit;
	@ViewInject(R.id.register_edit_verification_code)
	private EditText verificationCodeEdit;
	@ViewInject(R.id.register_edit_email)
	private EditText emailEdit;
	@ViewInject(R.id.register_edit_invite_code)
	private EditText inviteCodeEdit;
	@ViewInject(R.id.register_btn_obtain)
	Button obtainButton;
	String name;
	String password;
	private String repeatPassword;
	private String phone;
	private String verificationCode;
	private String email;
	private String presenterCode;
	/**
	 * One Timer per activity instance; once cancelled in onDestroy it cannot schedule new tasks.
	 */
	Timer countdownTimer;
	boolean codeSent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
		showTitleResWithBack(R.string.register_title, true);
		countdownTimer = new Timer();
	}

	int countdown;
	@OnClick(R.id.register_btn_obtain)
	public void btn_obtain(View v) {
		// Reset before the number is checked, so even a rejected number restarts the count at 60.
		countdown = 60;
		phone = phoneEdit.getText().toString();
		if (!DateUtils.isMobileNumber(phone)) {
			DialogUtils.showAlert(this, getString(R.string.register_toast_prompt)
					, getString(R.string.register_toast_error_phone));
		} else {
			trackEvent("stu_pad_register_verifycode");
			showProgress("正在获取验证码。。。");
			// The same "stu_pad" tag is sent as the platform when registering.
			BusinessApi.sendVerifyCode(new VerificationCallback(this), new VerifyCodeErrorCallback(this), phone, "stu_pad");
		}
	}
	
	@OnClick(R.id.register_btn_register)
	public void registered(View v) {
		name = nameEdit.getText().toString();
		password = pwdEdit.getText().toString();
		repeatPassword = repeatPwdEdit.getText().toString();
		phone = phoneEdit.getText().toString();
		verificationCode = verificationCodeEdit.getText().toString();
		email = emailEdit.getText().toString();
		// Only the invite code is trimmed; the other fields are sent exactly as typed, spaces
		// included.
		presenterCode = inviteCodeEdit.getText().toString().trim();
		// Checks run as name, password match, phone, then code, and only the first failure is
		// shown: an empty name with a bad phone shows only the name alert.
		if (isEmpty(name)) {
			DialogUtils.showAlert(this, getString(R.string.register_toast_prompt)
					, getString(R.string.register_toast_error_name));
		} else if (isEmpty(password) || !password.equals(repeatPassword)) {
			DialogUtils.showAlert(this, getString(R.string.register_toast_prompt)
					, getString(R.string.register_toast_error_pwd));
		} else if (!DateUtils.isMobileNumber(phone)) {
			DialogUtils.showAlert(this, getString(R.string.register_toast_prompt)
					, getString(R.string.register_toast_error_phone));
		} else if (isEmpty(verificationCode)) {
			DialogUtils.showAlert(this, getString(R.string.register_toast_prompt)
					, getString(R.string.register_toast_error_verification_code));
		} else {
			// Email is optional: empty becomes "", and a non-empty value must pass isEmail or the
			// method alerts and returns.
			if (isEmpty(email)) {
				email = "";
			} else if (!DateUtils.isEmail(email)) {
				DialogUtils.showAlert(this, getString(R.string.register_toast_prompt)
						, getString(R.string.register_toast_error_emal));
				return;
			} 
			// Network is checked only after every field passes.
			if (!NetworkUtils.isAnyNetworkConnected(this)) {
				ToastUtil.showToast(this, "请检查是否连接网络");
			} else {
				trackEvent("stu_pad_register");
				showProgress("正在注册账号。。。");
				HashMap<String, Object> requestParams = new HashMap<String, Object>();
				requestParams.put("userName", name);
				// Only the MD5 of the password is sent; getBytes() with no argument uses the
				// platform default charset.
				requestParams.put("password", Md5Util.md5(password.getBytes()));
				requestParams.put("mobileNo", phone);
				requestParams.put("verifyCode", verificationCode);
				requestParams.put("email", email);
				requestParams.put("platform", "stu_pad");
				requestParams.put("presenterCode", presenterCode);
				HttpHelper.post("http://www.school.example:8080/utils/user/pad/register?", requestParams, new RegisterResponseHandler(this));
			}
		}
	}
	
	Handler handler = new RegisterHandler(this);
	Handler verifyHandler = new CountdownHandler(this);
	
	/**
	 * Posts to handler only; verifyHandler is a separate handler.
	 */
	void postMessage(int what, Object obj) {
		Message m = Message.obtain();
		m.what = what;
		m.obj = obj;
		handler.sendMessage(m);
	}
	
	@Override
	protected void onDestroy() {
		// Cancels pending countdown tasks so none runs after the activity is gone.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}
	
	ProgressDialog progressDialog;
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void showProgress(String msg) {

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		} else {
			progressDialog.dismiss();
		}
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}
	
	@OnClick(R.id.register_ll)
	public void register_ll(View v) {
		// Tapping the root layout closes the keyboard.
		hideKeyboard();
	}
	
	/**
	 * 关闭当前页面
	 * **/
	@Override
	public void finish() {
		hideKeyboard();
		super.finish();
	}
	
	/**
	 * 触屏隐藏键盘
	 * **/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideKeyboard();
		return super.onTouchEvent(event);
	}
	
}
