/*
 * Paging container that keeps an ItemInfo for each page the adapter instantiated near the current
 * one. Each child is laid out at position times pageSize along the chosen axis, and the pager
 * moves between pages by scrolling the whole group. Touch events start a drag once movement passes
 * the slop. On release a target page is picked by fling or by nearest offset, and
 * setCurrentItemInternal then populates and either jumps or animates with the Scroller.
 * computeScroll drives the animation frames and completeScroll finishes it. Page and scroll-state
 * events go to a ViewPager.OnPageChangeListener, and SavedState keeps the current page and adapter
 * state.
 */
package com.pelvano.student.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.pelvano.student.AppResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The app's own pager: one full-size page per adapter position, laid out side by side
 * (orientation horizontal) or one under another (vertical), swiped along that axis.
 */
public class MyViewPager extends ViewGroup {
    /**
     * Only VERTICAL is tested, so any orientation value other than 1 behaves as horizontal.
     */
    public static final int HORIZONTAL = 0, VERTICAL = 1;
    /**
     * Upper bound for every settle animation computed in smoothScrollTo.
     */
    private static final int MAX_SETTLE_DURATION = 600; // ms
    /**
     * Scaled by density in the constructor: at density 2, 400 becomes 800 px/s.
     */
    private static final int MIN_FLING_VELOCITY = 400; // dp/s
    /**
     * A release counts as a fling only if the finger also travelled farther than this, scaled by
     * density (50 px at density 2).
     */
    private static final int MIN_FLING_DISTANCE = 25; // dp
    private static final Comparator<ItemInfo> COMPARATOR = new ItemPositionComparator();

    /**
     * object is what instantiateItem returned. scrolling keeps a page alive outside the offscreen
     * range until completeScroll clears it.
     */
    static class ItemInfo {
        Object object;
        int position;
        boolean scrolling;
    }

    /**
     * populate re-sorts this after adding pages.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    /**
     * completeScroll runs this, immediately or posted, when a settle ends or kept pages are
     * released.
     */
    private final Runnable endScrollRunnable = new ScrollResetTask(this);
    private PagerAdapter adapter;
    private DataSetObserver observer;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private int orientation = HORIZONTAL;
    private int curItem;
    /**
     * Pages within this distance of curItem are kept, so at most three when it is 1, plus any
     * marked scrolling.
     */
    private int offscreenPageLimit = 1;
    /**
     * -1 means nothing is pending. onRestoreInstanceState sets it when no adapter exists yet, and
     * setAdapter consumes it.
     */
    private int restoredCurItem = -1;
    private Parcelable restoredAdapterState;
    private ClassLoader restoredClassLoader;
    private Scroller scroller;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * isUnableToDrag is set when a gesture moves first along the other axis; interception then
     * ignores the rest of that gesture.
     */
    private boolean isBeingDragged, isUnableToDrag;
    /**
     * lastMotion is the main-axis coordinate at the previous drag step, initialMotion at touch
     * down, and initialOther the other-axis coordinate at touch down.
     */
    private float lastMotion, initialMotion, initialOther;
    private VelocityTracker velocityTracker;
    private int touchSlop, minimumVelocity, maximumVelocity, flingDistance;

    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When built from code there are no attributes, so orientation stays HORIZONTAL.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.MyViewPager);
            orientation = a.getInt(AppResources.Styleable.MyViewPager_orientation, HORIZONTAL);
            a.recycle();
        }
        scroller = new Scroller(context, new EaseOutQuintInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = configuration.getScaledPagingTouchSlop();
        minimumVelocity = (int) (MIN_FLING_VELOCITY * density);
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        flingDistance = (int) (MIN_FLING_DISTANCE * density);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * The old adapter is detached first: its observer is removed, and every recorded page is
     * destroyed within one startUpdate/finishUpdate pair before the scroll resets to page 0.
     */
    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                adapter.destroyItem(this, ii.position, ii.object);
            }
            adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
            curItem = 0;
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (adapter != null) {
            // Created once and reused for every later adapter; it routes notifyDataSetChanged to
            // dataSetChanged.
            if (observer == null) {
                observer = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        dataSetChanged();
                    }
                };
            }
            adapter.registerDataSetObserver(observer);
            // A pending restore is applied with always true, so the jump happens even when curItem
            // already equals it. It is then cleared so it applies once.
            if (restoredCurItem >= 0) {
                adapter.restoreState(restoredAdapterState, restoredClassLoader);
                setCurrentItemInternal(restoredCurItem, false, true, 0);
                restoredCurItem = -1;
                restoredAdapterState = null;
                restoredClassLoader = null;
            } else {
                populate();
            }
        }
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, true, false, 0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, false, 0);
    }

    /**
     * always forces the move even when item equals curItem; restores and touch releases rely on
     * this to settle back onto the same page.
     */
    void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        // An empty items list means nothing has been populated yet, so the call goes ahead even
        // for the same page.
        if (!always && curItem == item && items.size() != 0) {
            return;
        }
        // Clamped to the adapter's range: with 5 pages, 9 becomes 4 and -2 becomes 0.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        // For a jump beyond the kept range, such as 0 to 3 with a limit of 1, the pages that
        // already exist stay alive so the animation does not scroll over removed views.
        if (item > curItem + offscreenPageLimit || item < curItem - offscreenPageLimit) {
            // keep the pages on the way alive until the scroll ends
            for (ItemInfo ii : items) {
                ii.scrolling = true;
            }
        }
        // Taken before curItem is overwritten, so onPageSelected fires only on a real change.
        boolean dispatchSelected = curItem != item;
        curItem = item;
        populate();
        // For example, page 2 with a 1080 px page gives 2160.
        int dest = item * pageSize();
        if (smoothScroll) {
            smoothScrollTo(dest, velocity);
        } else {
            // Any running settle is finished first, then the pager jumps and reports one
            // onPageScrolled.
            completeScroll(false);
            scrollToPosition(dest);
            pageScrolled(dest);
        }
        if (dispatchSelected && onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(item);
        }
    }

    /**
     * Repeated states are dropped, so the listener sees only transitions.
     */
    void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }
        scrollState = newState;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(newState);
        }
    }

    /**
     * Instantiates the pages within offscreenPageLimit of the current one and destroys the others,
     * except pages kept for a scroll in progress.
     */
    void populate() {
        if (adapter == null) {
            return;
        }
        adapter.startUpdate(this);
        // For example, curItem 0 of 5 with limit 1 gives 0..1, and curItem 4 gives 3..4. With no
        // pages, end is -1 and nothing is created.
        int start = Math.max(0, curItem - offscreenPageLimit);
        int end = Math.min(adapter.getCount() - 1, curItem + offscreenPageLimit);
        // The loop runs backwards so removing an entry does not skip the next one.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            if ((ii.position < start || ii.position > end) && !ii.scrolling) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            // Only positions with no record are instantiated, so pages already present are reused.
            if (infoForPosition(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.object = adapter.instantiateItem(this, pos);
                items.add(ii);
            }
        }
        Collections.sort(items, COMPARATOR);
        ItemInfo cur = infoForPosition(curItem);
        // Null is passed when no record exists for curItem.
        adapter.setPrimaryItem(this, curItem, cur != null ? cur.object : null);
        adapter.finishUpdate(this);
        // Layout must run again so the pages the adapter just added are placed at their positions.
        requestLayout();
    }

    /**
     * Applies getItemPosition answers to the recorded pages, then repopulates and realigns the
     * scroll if anything moved or went missing.
     */
    private void dataSetChanged() {
        boolean changed = false;
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            int newPos = adapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_NONE) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.object);
                changed = true;
            } else if (newPos != PagerAdapter.POSITION_UNCHANGED && newPos != ii.position) {
                // If the current page moved, curItem follows it so the same content stays on
                // screen.
                if (ii.position == curItem) {
                    curItem = newPos;
                }
                ii.position = newPos;
                changed = true;
            }
        }
        adapter.finishUpdate(this);
        // If the count shrank below curItem it is clamped to the last page; a count of 0 gives 0.
        if (curItem >= adapter.getCount()) {
            curItem = Math.max(0, adapter.getCount() - 1);
            changed = true;
        }
        // Also repopulates when fewer pages are recorded than the window should hold (min(count,
        // 3) for limit 1). An end page holds only two, so there this test is true on every change.
        if (changed || items.size() < Math.min(adapter.getCount(), offscreenPageLimit * 2 + 1)) {
            populate();
            // Scroll offsets are in pixels, so they are recomputed from the possibly new curItem.
            scrollToPosition(curItem * pageSize());
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    /**
     * Asks the adapter which recorded object owns the view, since children carry no position
     * themselves.
     */
    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    private boolean isVertical() {
        return orientation == VERTICAL;
    }

    /**
     * Page length along the scroll axis minus padding; it is 0 before the first layout.
     */
    private int pageSize() {
        return isVertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int scrollPosition() {
        return isVertical() ? getScrollY() : getScrollX();
    }

    private void scrollToPosition(int pos) {
        if (isVertical()) {
            scrollTo(getScrollX(), pos);
        } else {
            scrollTo(pos, getScrollY());
        }
    }

    private float mainAxis(MotionEvent ev) {
        return isVertical() ? ev.getY() : ev.getX();
    }

    private float otherAxis(MotionEvent ev) {
        return isVertical() ? ev.getX() : ev.getY();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec's size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is measured exactly to the inner size, so every page fills one page.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Offsets are in pixels. For example, page 2 at 1080 px wide sits at 2160; after a resize
        // to 1920 px it must move to 3840.
        if (w != oldw || h != oldh) {
            scrollToPosition(curItem * pageSize());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = pageSize();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            if (ii != null) {
                // For example, a horizontal page at position 2 with a 1080 px page and no padding
                // gets left 2160. Children with no record are not laid out.
                int left = getPaddingLeft() + (isVertical() ? 0 : ii.position * size);
                int top = getPaddingTop() + (isVertical() ? ii.position * size : 0);
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    private void smoothScrollTo(int dest, int velocity) {
        int start = scrollPosition();
        int delta = dest - start;
        // Already at the destination, so any release and repopulation happens now and the state
        // goes straight to idle.
        if (delta == 0) {
            completeScroll(false);
            populate();
            setScrollState(ViewPager.SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(ViewPager.SCROLL_STATE_SETTLING);
        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            // With a velocity, the duration is 4 times the time to cover delta at that speed: 540
            // px at 3000 px/s gives 4 * 180 = 720 ms, capped to 600.
            duration = 4 * Math.round(1000 * Math.abs((float) delta / velocity));
        } else {
            // With no velocity, the duration is 100 ms plus 100 ms per page covered: one 1080 px
            // page gives 200 ms.
            duration = (int) ((Math.abs(delta) / (float) Math.max(1, pageSize()) + 1) * 100);
        }
        duration = Math.min(duration, MAX_SETTLE_DURATION);
        if (isVertical()) {
            scroller.startScroll(getScrollX(), start, 0, delta, duration);
        } else {
            scroller.startScroll(start, getScrollY(), delta, 0, duration);
        }
        // Schedules a redraw, which leads to computeScroll reading the Scroller frame by frame.
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // Runs on each redraw. Each live frame moves the pager, reports the offset and requests
        // the next frame. Otherwise completeScroll acts only if a settle or kept pages remain.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            pageScrolled(scrollPosition());
            postInvalidate();
            return;
        }
        completeScroll(true);
    }

    private void completeScroll(boolean postEvents) {
        // A settle that ends early is aborted and snapped to its final position, so it still lands
        // on the target page.
        boolean needPopulate = scrollState == ViewPager.SCROLL_STATE_SETTLING;
        if (needPopulate) {
            scroller.abortAnimation();
            scrollTo(scroller.getFinalX(), scroller.getFinalY());
        }
        for (ItemInfo ii : items) {
            if (ii.scrolling) {
                needPopulate = true;
                ii.scrolling = false;
            }
        }
        if (needPopulate) {
            // From computeScroll the end work is posted instead of run, so it does not happen in
            // the middle of a draw pass.
            if (postEvents) {
                post(endScrollRunnable);
            } else {
                endScrollRunnable.run();
            }
        }
    }

    private void pageScrolled(int pos) {
        int size = pageSize();
        if (onPageChangeListener != null && size > 0) {
            // Reports page, fraction and pixel offset: at 2700 with a 1080 px page, this gives
            // page 2, 0.5 and 540.
            onPageChangeListener.onPageScrolled(pos / size, (pos % size) / (float) size, pos % size);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Up or cancel ends any drag tracking and never steals the event.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            endDrag();
            return false;
        }
        // After touch down, a gesture already taken is always intercepted, and one rejected for
        // cross-axis movement never is.
        if (action != MotionEvent.ACTION_DOWN) {
            if (isBeingDragged) {
                return true;
            }
            if (isUnableToDrag) {
                return false;
            }
        }
        if (action == MotionEvent.ACTION_DOWN) {
            lastMotion = initialMotion = mainAxis(ev);
            initialOther = otherAxis(ev);
            isUnableToDrag = false;
            // A touch during a settle stops the animation and starts a drag at once, so the page
            // can be caught while moving.
            if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                // catch the page while it settles
                scroller.abortAnimation();
                populate();
                startDrag();
            } else {
                isBeingDragged = false;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            checkStartDrag(ev);
            // Movement along the other axis beyond the slop, before a drag starts, gives the
            // gesture to the children.
            if (!isBeingDragged && Math.abs(otherAxis(ev) - initialOther) > touchSlop) {
                isUnableToDrag = true;
            }
            if (isBeingDragged) {
                performDrag(mainAxis(ev));
            }
        }
        // Velocity is tracked here too, so a fling counts the events seen before the takeover.
        trackVelocity(ev);
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages the event is not consumed and passes on.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                populate();
                lastMotion = initialMotion = mainAxis(ev);
                initialOther = otherAxis(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                if (isBeingDragged) {
                    performDrag(mainAxis(ev));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    // Velocity is in px/s, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocity = (int) (isVertical() ? velocityTracker.getYVelocity()
                            : velocityTracker.getXVelocity());
                    int size = Math.max(1, pageSize());
                    int pos = scrollPosition();
                    int page = pos / size;
                    // For example, at 2700 with a 1080 px page, page is 2 and offset is 0.5.
                    float offset = (pos - page * size) / (float) size;
                    int delta = (int) (mainAxis(ev) - initialMotion);
                    int target;
                    if (Math.abs(delta) > flingDistance && Math.abs(velocity) > minimumVelocity) {
                        // A positive velocity means the finger moves toward larger coordinates,
                        // which scrolls back, so the lower page is chosen; otherwise page + 1.
                        // setCurrentItemInternal clamps it to the last page.
                        target = velocity > 0 ? page : page + 1;
                    } else {
                        // Otherwise the nearest page wins: an offset of 0.5 goes to page + 1 and
                        // 0.4 stays on page.
                        target = (int) (page + offset + 0.5f);
                    }
                    setCurrentItemInternal(target, true, true, velocity);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    // A cancelled drag animates back to the current page.
                    setCurrentItemInternal(curItem, true, true, 0);
                }
                endDrag();
                break;
            default:
        }
        return true;
    }

    private void checkStartDrag(MotionEvent ev) {
        if (isBeingDragged) {
            return;
        }
        float main = mainAxis(ev);
        float d = Math.abs(main - lastMotion);
        // A drag starts only when main-axis movement beyond the slop also exceeds the cross-axis
        // movement.
        if (d > touchSlop && d > Math.abs(otherAxis(ev) - initialOther)) {
            startDrag();
            // The drag starts from the slop boundary, so the page does not jump. For example, with
            // down at 500, slop 16 and the finger at 530, lastMotion becomes 516 and the first
            // step scrolls 14 px.
            lastMotion = main - initialMotion > 0 ? initialMotion + touchSlop : initialMotion - touchSlop;
        }
    }

    private void startDrag() {
        isBeingDragged = true;
        setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
        if (getParent() != null) {
            // Stops parent views from intercepting the rest of this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void performDrag(float main) {
        int size = pageSize();
        // The finger moving toward larger coordinates reduces the scroll, so content follows it.
        float scroll = scrollPosition() + lastMotion - main;
        lastMotion = main;
        // Clamped to the first and last pages: 5 pages of 1080 px allow 0..4320.
        scroll = Math.max(0, Math.min(scroll, (adapter.getCount() - 1) * size));
        scrollToPosition((int) scroll);
        pageScrolled((int) scroll);
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    /**
     * The tracker is recycled here; trackVelocity obtains a fresh one on the next event.
     */
    private void endDrag() {
        isBeingDragged = false;
        isUnableToDrag = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.position = curItem;
        if (adapter != null) {
            ss.adapterState = adapter.saveState();
        }
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // With an adapter, the restore applies now; otherwise it is held until setAdapter.
        if (adapter != null) {
            adapter.restoreState(ss.adapterState, ss.loader);
            setCurrentItemInternal(ss.position, false, true, 0);
        } else {
            restoredCurItem = ss.position;
            restoredAdapterState = ss.adapterState;
            restoredClassLoader = ss.loader;
        }
    }

    public static class SavedState extends BaseSavedState {
        int position;
        Parcelable adapterState;
        ClassLoader loader;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * The fields are read in the order writeToParcel writes them: position, then adapter
         * state. The loader is kept for adapter.restoreState.
         */
        SavedState(Parcel in, ClassLoader loader) {
            super(in);
            if (loader == null) {
                loader = getClass().getClassLoader();
            }
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The write order must match the Parcel constructor's read order.
            super.writeToParcel(out, flags);
            out.writeInt(position);
            out.writeParcelable(adapterState, flags);
        }

        /**
         * The platform uses this to rebuild SavedState from a Parcel on restore.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                ParcelableCompat.newCreator(new SavedStateCreator());
    }
}
