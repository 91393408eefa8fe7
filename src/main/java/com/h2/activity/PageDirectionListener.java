/*
 * Logs the swipe direction of the photo slider to analytics by comparing each scroll callback's
 * position with the previous one.
 */
package com.h2.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.dalverex.h2.Analytics;

class PageDirectionListener implements OnPageChangeListener {
  final ImageSliderActivity activity;
  int lastPage;

  PageDirectionListener(ImageSliderActivity activity) {
    this.activity = activity;
    this.lastPage = 0;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float arg1, int arg2) {
    // A lower position than last time logs left, a higher one logs right, and an equal one logs
    // nothing; for example, going from page 2 to 1 logs left. lastPage starts at 0.
    if (this.lastPage > position) {
      Analytics.sendSwipeEvent(this.activity.screenName, "left");
    } else if (this.lastPage < position) {
      Analytics.sendSwipeEvent(this.activity.screenName, "right");
    }
    this.lastPage = position;
  }

  @Override
  public void onPageSelected(int arg0) {
  }
}
