/*
 * Hides the soft keyboard through HomeSecondPageFragment on every touch and returns false, so the
 * touched view still handles the event.
 */
package com.pelvano.student.activity;

import android.view.MotionEvent;
import android.view.View;

class HideOnTouchListenerAlt implements View.OnTouchListener
{

	HideOnTouchListenerAlt(HomeSecondPageFragment fragment)
	{
		this.fragment = fragment;
	}

	final HomeSecondPageFragment	fragment;

	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		fragment.hideKeyboard();
		return false;
	}
}
