package com.pelvano.student.activity;

import android.view.View;

/**
 * 切换到第一页教师列表
 */
class PrevPageClickListener implements View.OnClickListener {

	final ItemDetailFragment activity;

	PrevPageClickListener(ItemDetailFragment itemDetailFragment) {
		this.activity = itemDetailFragment;
	}

	@Override
	public void onClick(View v) {
		activity.pager.setCurrentItem(0);
	}

}
