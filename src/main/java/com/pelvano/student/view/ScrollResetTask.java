/*
 * When run, sets the given MyViewPager back to the idle scroll state and then repopulates it, in
 * that order.
 */
package com.pelvano.student.view;

import android.support.v4.view.ViewPager;

class ScrollResetTask implements Runnable {
  final MyViewPager pager;

  ScrollResetTask(MyViewPager pager) {
    this.pager = pager;
  }

  @Override public void run() {
    pager.setScrollState(ViewPager.SCROLL_STATE_IDLE);
    pager.populate();
  }
}
