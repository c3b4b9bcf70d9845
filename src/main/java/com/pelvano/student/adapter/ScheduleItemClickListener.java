/*
 * Click handler for a schedule row's control button: it starts TestBlackboardActivity from the
 * adapter's activity, passing the record's token as callerNumber and false as inCall.
 */
package com.pelvano.student.adapter;

import android.content.Intent;
import android.view.View;

import com.pelvano.student.activity.TestBlackboardActivity;

class ScheduleItemClickListener implements View.OnClickListener {
	final ScheduleAdapter adapter;
	private final int position;

	ScheduleItemClickListener(final ScheduleAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
        intent.setClass(adapter.activity, TestBlackboardActivity.class);
        // The record is looked up by the stored position at click time, so the list must still
        // hold an item at that index.
        intent.putExtra("callerNumber", adapter.items.get(position).getToken());
        intent.putExtra("inCall", false);
        adapter.activity.startActivity(intent);
	}
}
