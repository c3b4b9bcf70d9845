package com.pelvano.student.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
	final ItemDetailFragment activity;
	
	PageChangeListener(ItemDetailFragment activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPageSelected(int arg0)
	{
		// Page 0 highlights the current-teacher button, page 1 the all-teachers button; other
		// pages leave colours unchanged.
		switch (arg0)
		{
		case 0:
			activity.currentTeacherButton.setTextColor(Color.BLACK);
			activity.allTeacherButton.setTextColor(0xffbababa);
			break;
		case 1:
			activity.currentTeacherButton.setTextColor(0xffbababa);
			activity.allTeacherButton.setTextColor(Color.BLACK);
			break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
		// Only the page index and pixel offset are forwarded; the float fraction is dropped.
		activity.moveIndicator(arg0, arg2);
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}
}
