/*
 * Screen that shows the logged-in user's name and student id, read from the application object
 * when the screen is created.
 */
package com.pelvano.student.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelvano.student.MyActivity;
import com.pelvano.student.R;

/**
 * 账号设置: shows the logged-in account.
 */
public class AccountSettingActivity extends MyActivity {

	@ViewInject(R.id.personal_center_student_name)
	private TextView nameText;
	@ViewInject(R.id.personal_center_number)
	private TextView numberText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_setting);
		// Injection must come after setContentView so the annotated fields can find their views;
		// before that they are null.
		ViewUtils.inject(this);
		showTitleResWithBack(R.string.account_setting_title, true);
		nameText.setText(getApp().getUsername());
		numberText.setText(getApp().getStudentId());
	}
}
