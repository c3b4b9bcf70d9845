/*
 * Pages a fixed list of fragments in a ViewPager. Each fragment is added to the FragmentManager
 * without a container, and its view is then moved into the pager. instantiateItem returns the
 * fragment's view, and isViewFromObject compares against it by identity.
 */
package com.pelvano.student.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FragmentTabAdapter extends PagerAdapter {
	private List<Fragment> fragments;// Fragment集合
	private FragmentManager fragmentManager;
	/**
	 * Only stored and returned here; paging does not update it inside this adapter.
	 */
	private int currentPosition = 0;// 记录当前fragment的位置

	public FragmentTabAdapter(FragmentManager fragmentManager,
							  List<Fragment> fragments) {
		this.fragments = fragments;
		this.fragmentManager = fragmentManager;
	}

	public List<Fragment> getFragments() {
		return fragments;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(this.fragments.get(position).getView());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = this.fragments.get(position);
		if (!fragment.isAdded()) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(fragment, fragment.getClass().getSimpleName());
			transaction.commit();
			// Runs the add right away so the fragment's view exists before getView is read below.
			fragmentManager.executePendingTransactions();
		}

		// addView throws for a child that already has a parent, so the view is only added while it
		// is detached. destroyItem removes the view but leaves the fragment added.
		if (fragment.getView().getParent() == null) {
			container.addView(fragment.getView());
		}

		return fragment.getView();

	}

}
