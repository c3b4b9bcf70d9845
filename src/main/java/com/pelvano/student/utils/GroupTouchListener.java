/*
 * Makes any touch on a radio button check it and uncheck all others in the group, notifying the
 * group's listener with the button id on ACTION_DOWN only.
 */
package com.pelvano.student.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

class GroupTouchListener implements View.OnTouchListener {
	private final RadioButton button;
	final CheckableRadioGroup group;
	GroupTouchListener(CheckableRadioGroup group, RadioButton button) {
		this.group = group;
		this.button = button;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		button.setChecked(true);
		group.uncheckOthers(button);
		if(event.getAction() == MotionEvent.ACTION_DOWN && group.userCheckedListener!=null){
			group.userCheckedListener.onCheckedChanged(group, button.getId());
		}
		
		// Returning true consumes every touch, so the button's own click handling never runs.
		return true;
	}
}
