/*
 * Tests MyViewPager in its default horizontal mode and with the vertical orientation attribute.
 * host() puts a fresh pager with a three-page adapter into a 300x300 activity and records
 * page-selected and scroll-state events into events. swipe() feeds it a synthetic touch sequence,
 * then pumps the main looper and computeScroll until the scroll settles. The tests check the
 * current item, scroll offset and attached child count, and that saved state restores the position
 * with or without an adapter.
 */
package com.pelvano.student.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvano.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyViewPagerTest {
    /**
     * JUnit builds a new test instance per test, so events starts empty in each test and collects
     * from every pager that test hosts.
     */
    private final List<String> events = new ArrayList<String>();

    static class Pages extends PagerAdapter {
        int instantiated;

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            page.setText("page " + position);
            container.addView(page);
            instantiated++;
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key object, so a view matches only by identity.
            return view == object;
        }
    }

    private MyViewPager host(AttributeSet attrs) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyViewPager pager = new MyViewPager(activity, attrs);
        // saveHierarchyState stores the pager's state under its id, so 7 is the key the restore
        // test reads and writes.
        pager.setId(7);
        pager.setAdapter(new Pages());
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            public void onPageSelected(int position) {
                events.add("selected " + position);
            }

            public void onPageScrollStateChanged(int state) {
                events.add("state " + state);
            }
        });
        // At 300 pixels per page, each settled scroll offset is the current item times 300.
        activity.setContentView(pager, new ViewGroup.LayoutParams(300, 300));
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    /** Drags slowly (no fling) in ten steps, then lets the page settle. */
    private void swipe(MyViewPager pager, float x0, float y0, float x1, float y1) {
        // Moves are spaced 100 ms apart over one second, keeping velocity low so the drag distance
        // alone decides the page.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x1, y1, 0));
        // Fifty 20 ms steps give the settle a second; each step runs due looper work and advances
        // the scroll with computeScroll.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pager.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesSwipeAndSettle() {
        MyViewPager pager = host(null);
        // On page 0 only pages 0 and 1 are attached, the page and its one neighbour.
        assertEquals(2, pager.getChildCount());

        // A leftward drag of 200 of 300 pixels passes the midpoint, so the pager settles on page 1
        // at scroll 1*300.
        swipe(pager, 250, 150, 50, 150);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(300, pager.getScrollX());
        // Page 1 has a neighbour on each side, giving three attached children.
        assertEquals(3, pager.getChildCount());
        // States 1, 2 and 0 are ViewPager's dragging, settling and idle.
        assertEquals("[state 1, state 2, selected 1, state 0]", events.toString());

        // a short drag falls back to the same page; dragging past the last page stops there
        swipe(pager, 200, 150, 150, 150);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(300, pager.getScrollX());
        // Each long drag moves one page; the second drag starts on page 2, the last one, and stays
        // there, leaving pages 1 and 2 attached.
        swipe(pager, 250, 150, 20, 150);
        swipe(pager, 250, 150, 20, 150);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(600, pager.getScrollX());
        assertEquals(2, pager.getChildCount());
    }

    @Test
    public void verticalPagerSwipesUpAndDown() {
        MyViewPager pager = host(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.orientation, "vertical").build());
        // On a vertical pager a horizontal drag does not change the page.
        swipe(pager, 250, 150, 50, 150);
        assertEquals(0, pager.getCurrentItem());
        // An upward drag of 200 pixels moves to page 1, so scroll shows in Y while X stays 0.
        swipe(pager, 150, 250, 150, 50);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(300, pager.getScrollY());
        assertEquals(0, pager.getScrollX());
    }

    @Test
    public void positionIsRestoredWithOrWithoutAnAdapter() {
        MyViewPager pager = host(null);
        pager.setCurrentItem(2, false);
        SparseArray<Parcelable> state = new SparseArray<Parcelable>();
        pager.saveHierarchyState(state);
        Parcel parcel = Parcel.obtain();
        // Writing and reading through a Parcel checks that the saved state survives parceling; the
        // class loader lets readParcelable find MyViewPager.SavedState.
        parcel.writeParcelable(state.get(7), 0);
        parcel.setDataPosition(0);
        state.put(7, parcel.readParcelable(MyViewPager.class.getClassLoader()));
        assertTrue(state.get(7) instanceof MyViewPager.SavedState);

        MyViewPager restored = host(null);
        // The restored pager has its adapter, so the position applies at once and scrolls to
        // 2*300.
        restored.restoreHierarchyState(state);
        assertEquals(2, restored.getCurrentItem());
        assertEquals(600, restored.getScrollX());

        // This pager has no adapter when restored, so the position is held until setAdapter
        // applies it.
        MyViewPager later = new MyViewPager(pager.getContext());
        later.setId(7);
        later.restoreHierarchyState(state);
        later.setAdapter(new Pages());
        assertEquals(2, later.getCurrentItem());
    }
}
