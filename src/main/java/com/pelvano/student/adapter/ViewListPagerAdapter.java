/*
 * Pages a caller-supplied list of ready-made views in a ViewPager. A view is added when the pager
 * asks for its position and removed when that page is destroyed. The object returned for each page
 * is the view itself, so isViewFromObject is an identity check.
 */
package com.pelvano.student.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelvano.log.core.Logger;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    public List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // The container is cast to ViewPager, so this adapter works only with one. Each removal is
        // logged at error level with its position.
        Logger.logError("MyPagerAdapter", "destroyItem:" + position);
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {
        return views.size();
    }
    
    /**
     * Changes only the list; the pager shows the change after notifyDataSetChanged.
     */
    public void removeItem(int pos) {
        views.remove(pos);
    }

    /**
     * Adds the page's view at child index 0 and returns that same view as the page object.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

}
