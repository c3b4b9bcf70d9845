/*
 * Pager adapter base whose getPageWidthAt forwards to getPageWidth, so callers see any page width
 * a subclass overrides.
 */
package com.pelvano.student.adapter;

import android.support.v4.view.PagerAdapter;

public abstract class ScalablePagerAdapter extends PagerAdapter {
	
	@Override
	public float getPageWidth(int position) {
		return super.getPageWidth(position);
	}
	
	public float getPageWidthAt(int position) {
		return getPageWidth(position);
	}
}
