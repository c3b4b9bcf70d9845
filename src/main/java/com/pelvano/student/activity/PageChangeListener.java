/*
 * Keeps ItemDetailFragment's two tab buttons and indicator in step with its ViewPager. The
 * selected page's button turns black and the other grey, while scrolling passes the page and pixel
 * offset to moveIndicator.
 */
package com.pelvano.student.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
	final ItemDetailFragment fragment;
	
	PageChangeListener(ItemDetailFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onPageSelected(int position)
	{
		// Pages other than 0 and 1 leave the colors as they were.
		switch (position)
		{
		case 0:
			fragment.currentTeacherButton.setTextColor(Color.BLACK);
			fragment.allTeacherButton.setTextColor(0xffbababa);
			break;
		case 1:
			fragment.currentTeacherButton.setTextColor(0xffbababa);
			fragment.allTeacherButton.setTextColor(Color.BLACK);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		fragment.moveIndicator(position, positionOffsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
}
