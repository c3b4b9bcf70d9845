/*
 * Login screen that prefills account and password from preferences, sends them to
 * BusinessApi.login and opens registration. Registration is started with request code 1230; when
 * it returns OK, its msg1 and msg2 extras fill the fields and submit runs at once, logging in with
 * the new account. Both login callbacks are built with this activity, and postMessage routes
 * messages to LoginHandler. saveLoginInfo writes the username, the password or an empty string,
 * and the remember flag back to preferences.
 */
package com.pelvano.student.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.libs.business.BusinessApi;
import com.pelvano.student.BaseActivity;
import com.pelvano.student.R;

public class LoginActivity extends BaseActivity {

	private static final int REQUEST_REGISTER = 1001;
	private static final int REQUEST_LOGIN = 1002;

	@ViewInject(R.id.login_btn_register)
	private Button registerButton;
	@ViewInject(R.id.login_btn_login)
	private Button loginButton;
	@ViewInject(R.id.lgoin_accounts)
	private EditText accountEdit;
	@ViewInject(R.id.login_password)
	private EditText passwordEdit;
	@ViewInject(R.id.login_txt_version)
	private TextView versionText;
	@ViewInject(R.id.auto_save_password)
	private CheckBox autoSavePasswordBox;
	/**
	 * Snapshot of the fields taken at submit; saveLoginInfo stores these values, not the current
	 * text.
	 */
	String password;
	String username;
	/**
	 * Remember-password flag, loaded from sp_accountpwd and updated by RememberPasswordListener.
	 */
	boolean savePassword = true;
	int loginCount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loginpage);
		// Must follow setContentView so the @ViewInject fields are bound before they are used
		// below.
		ViewUtils.inject(this);
		
		accountEdit.setText(getPrefString("sp_username", ""));
		passwordEdit.setText(getPrefString("sp_userpwd", ""));
		// Defaults to true, so a first launch remembers the password.
		savePassword = prefs.getBoolean("sp_accountpwd", true);
		autoSavePasswordBox.setChecked(savePassword);
		autoSavePasswordBox.setOnCheckedChangeListener(new RememberPasswordListener(this));
		versionText.setText("当前版本:" + getApp().getVersionName());
	}

	@OnClick(R.id.login_btn_register)
	public void register(View view) {
		trackEvent("stu_pad_login_register");
		// Request code 1230 is the value onActivityResult checks for.
		startActivityForResult(new Intent(this, RegisterActivity.class), 1230);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and any other request code are ignored.
		if (RESULT_OK == resultCode && 1230 == requestCode) {
			try {
				// String.valueOf turns a missing extra into the text "null" rather than throwing;
				// a null data intent throws and ends in the empty catch.
				this.accountEdit.setText(String.valueOf(data.getStringExtra("msg1")));
				this.passwordEdit.setText(String.valueOf(data.getStringExtra("msg2")));
				// Passing null is allowed because submit ignores its view argument.
				submit(null);
			} catch (Exception e) {
			}
		}
	}

	ProgressDialog progressDialog;

	@OnClick(R.id.login_btn_login)
	public void submit(View v) {
		showProgress("正在登陆，请稍后...");
		username = accountEdit.getText().toString();
		password = passwordEdit.getText().toString();
		// The request is asynchronous; the outcome comes back through the two callbacks, which
		// both hold this activity.
		BusinessApi.login(new LoginSuccessCallback(this), new LoginFailureCallback(this), username, password);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new LoginHandler(this);
	
	/**
	 * Wraps what and obj in a pooled Message and hands it to LoginHandler, so callback results are
	 * handled in one place.
	 */
	void postMessage(int what, Object obj) {
		Message m = Message.obtain();
		m.what = what;
		m.obj = obj;
		handler.sendMessage(m);
	}

	final void saveLoginInfo() {

		putPrefString("sp_username", username);
		// When not remembering, the stored password is overwritten with an empty string, so the
		// next launch shows a blank password field.
		if (savePassword) {
			putPrefString("sp_userpwd", password);
		} else {
			putPrefString("sp_userpwd", "");
		}
		putPrefBoolean("sp_accountpwd", Boolean.valueOf(savePassword));
	}

	private void showProgress(String msg) {
		// One dialog is reused; an existing one is dismissed and shown again with the new message,
		// so repeated submits never stack dialogs. It is not cancelable, so the user cannot back
		// out while the request runs.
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
	
	/**
	 * 触屏隐藏键盘
	 * **/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes arrive here, so tapping empty space closes the
		// keyboard.
		hideKeyboard();
		return super.onTouchEvent(event);
	}
	
	/**
	 * 关闭当前页面
	 * **/
	@Override
	public void finish() {
		// Hides the keyboard before finishing so it does not stay open over the next screen.
		hideKeyboard();
		super.finish();
	}
	
}
