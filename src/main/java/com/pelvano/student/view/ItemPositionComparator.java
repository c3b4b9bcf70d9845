/*
 * Orders MyViewPager.ItemInfo entries by ascending position, subtracting one position from the
 * other.
 */
package com.pelvano.student.view;

import java.util.Comparator;

class ItemPositionComparator implements Comparator<MyViewPager.ItemInfo> {
  @Override public int compare(MyViewPager.ItemInfo lhs, MyViewPager.ItemInfo rhs) {
    return lhs.position - rhs.position;
  }
}
