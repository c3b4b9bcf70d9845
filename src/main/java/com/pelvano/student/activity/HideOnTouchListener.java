package com.pelvano.student.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击隐藏虚拟键盘
 */
class HideOnTouchListener implements View.OnTouchListener
{

	final HomeState	fragment;

	HideOnTouchListener(HomeState homeState)
	{
		this.fragment = homeState;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		fragment.hideKeyboard();
		return false;
	}
}
