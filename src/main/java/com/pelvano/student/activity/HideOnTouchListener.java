/*
 * Hides the soft keyboard through HomeSecondPageFragment on every touch and returns false, so the
 * touched view still handles the event.
 */
package com.pelvano.student.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击隐藏虚拟键盘
 */
class HideOnTouchListener implements View.OnTouchListener
{

	final HomeSecondPageFragment	fragment;

	HideOnTouchListener(HomeSecondPageFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		fragment.hideKeyboard();
		return false;
	}
}
