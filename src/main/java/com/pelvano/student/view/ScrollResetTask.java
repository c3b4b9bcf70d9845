package com.pelvano.student.view;

/**
 * Resets the pager to idle scroll state, then repopulates its pages.
 */
class ScrollResetTask implements Runnable {
  final MyViewPager pager;

  ScrollResetTask(MyViewPager pager) {
    this.pager = pager;
  }

  @Override public void run() {
    // 0: idle scroll state
    pager.setScrollState(0);
    pager.populate();
  }
}
