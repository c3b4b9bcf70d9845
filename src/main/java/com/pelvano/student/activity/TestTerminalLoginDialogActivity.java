/*
 * Activity that only shows a non-cancelable alert saying the account was logged in elsewhere or
 * forced offline. The OK button and key presses go to ExitOnClickListener and ExitOnKeyListener,
 * both holding this activity.
 */
package com.pelvano.student.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pelvano.student.R;

public class TestTerminalLoginDialogActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Because the alert is not cancelable, back and outside taps don't dismiss it. Key events
		// reach the key listener instead.
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setTitle("提示")
				.setMessage("您的账号在其它地方登录,或被服务器强制下线.")
				.setPositiveButton("确定", new ExitOnClickListener(this)).setOnKeyListener(new ExitOnKeyListener(this))
				.setCancelable(false).create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

}
