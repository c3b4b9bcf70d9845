package com.pelvano.student.view;

import android.view.animation.Interpolator;

class EaseOutQuintInterpolator implements Interpolator {

  /**
   * Fifth power ease-out: (t-1)^5+1, mapping 0 to 0 and 1 to 1.
   */
  @Override public float getInterpolation(float input) {
    // At t=0.5 this gives 1-0.03125 = 0.96875, so most of the motion happens early.
    input -= 1.0f;
    return input * input * input * input * input + 1.0f;
  }
}
