/*
 * Orders Integer values largest first by returning b minus a; for example, compare(3, 5) gives 2,
 * which places 5 ahead of 3. Non-Integer arguments fail the cast.
 */
package com.h2.activity;

import java.util.Comparator;

class ReverseIntegerComparator implements Comparator {
  final ImageSliderActivity activity;

  ReverseIntegerComparator(ImageSliderActivity activity) {
    this.activity = activity;
  }

  @Override
  public int compare(Object left, Object right) {
    return compareDescending((Integer) left, (Integer) right);
  }

  public int compareDescending(Integer a, Integer b) {
    return b.intValue() - a.intValue();
  }
}
