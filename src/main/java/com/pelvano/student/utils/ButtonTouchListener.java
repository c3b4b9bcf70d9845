/*
 * Checks the touched radio button and unchecks every other button in the group on each touch
 * event, but reports the id to the group's listener only on ACTION_DOWN.
 */
package com.pelvano.student.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

class ButtonTouchListener implements View.OnTouchListener {
	private final RadioButton button;
	final CheckableRadioGroup group;
	ButtonTouchListener(CheckableRadioGroup group, RadioButton button) {
		this.group = group;
		this.button = button;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		button.setChecked(true);
		group.uncheckOthers(button);
		if (event.getAction() == MotionEvent.ACTION_DOWN && group.userCheckedListener != null) {
			group.userCheckedListener.onCheckedChanged(group, button.getId());
		}
		// Returning true consumes every touch, so the button's own click handling never runs.
		return true;
	}
}
