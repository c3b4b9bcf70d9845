/*
 * Click handler for the current-teachers button. It moves the teacher ViewPager back to index 0,
 * the first page built in setupViewPager.
 */
package com.pelvano.student.activity;

import android.view.View;

/**
 * 切换到第一页教师列表
 */
class PrevPageClickListener implements View.OnClickListener {

	final ItemDetailFragment fragment;

	PrevPageClickListener(ItemDetailFragment itemDetailFragment) {
		this.fragment = itemDetailFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.pager.setCurrentItem(0);
	}

}
