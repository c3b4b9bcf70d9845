package com.pelvano.student.activity;

import android.view.View;

/**
 * 切换到第二页教师列表
 */
class NextPageClickListener implements View.OnClickListener {

	final ItemDetailFragment activity;

	NextPageClickListener(ItemDetailFragment itemDetailFragment) {
		this.activity = itemDetailFragment;
	}

	@Override
	public void onClick(View v) {
		activity.pager.setCurrentItem(1);
	}

}
