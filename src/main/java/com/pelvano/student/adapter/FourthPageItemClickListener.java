/*
 * Handles taps on the grid of TeacherPagerAdapter's fourth page: a tap on the first cell opens a
 * Yes/No dialog whose buttons get FourthPageConfirmListener and FourthPageCancelListener, each
 * created with this listener as owner.
 */
package com.pelvano.student.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class FourthPageItemClickListener implements AdapterView.OnItemClickListener {
	final TeacherPagerAdapter owner;
	FourthPageItemClickListener(final TeacherPagerAdapter adapter) {
		this.owner = adapter;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only position 0 is handled, so taps on the other cells fall through the switch.
		switch (position) {
		case 0:
			// owner.context must be able to host a dialog, such as an Activity, or show() fails.
			new AlertDialog.Builder(owner.context)
					.setTitle("Question")
					.setMessage(Integer.toString(0))
					.setPositiveButton("Yes", new FourthPageConfirmListener(this))
					.setNegativeButton("No", new FourthPageCancelListener(this))
					.show();
			break;
		}
	}
}
