package com.pelvano.student.activity;

import android.widget.CompoundButton;

/**
 * "记住密码": the login screen saves the password only while this box is checked.
 */
class RememberPasswordListener implements CompoundButton.OnCheckedChangeListener {

	final LoginActivity activity;

	RememberPasswordListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the flag changes here; the password is saved or not later, in saveLoginInfo.
		activity.savePassword = isChecked;
	}
}
