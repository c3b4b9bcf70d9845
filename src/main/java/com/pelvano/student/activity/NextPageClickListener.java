/*
 * Click handler for the all-teachers button. It moves the teacher ViewPager to index 1, the second
 * page built in setupViewPager.
 */
package com.pelvano.student.activity;

import android.view.View;

/**
 * 切换到第二页教师列表
 */
class NextPageClickListener implements View.OnClickListener {

	final ItemDetailFragment fragment;

	NextPageClickListener(ItemDetailFragment itemDetailFragment) {
		this.fragment = itemDetailFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.pager.setCurrentItem(1);
	}

}
