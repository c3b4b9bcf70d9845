/*
 * Item-click handler that TeacherPagerAdapter attaches to the grid on its first page; it keeps the
 * adapter that created it in owner so it can reach that adapter's fields.
 */
package com.pelvano.student.adapter;

import android.view.View;
import android.widget.AdapterView;

class FirstPageItemClickListener implements AdapterView.OnItemClickListener {
	final TeacherPagerAdapter owner;
	FirstPageItemClickListener(final TeacherPagerAdapter adapter) {
		this.owner = adapter;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
