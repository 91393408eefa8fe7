/*
 * Pager listener that shows the matching tab on every page selection and also refreshes the tab
 * fragments when page 0 is selected. Scroll events are ignored.
 */
package com.dalverex.h2;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;
    private int lastPosition;
    
    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
        lastPosition = -1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.showTab(position);
        if (position == 0) {
            activity.tabAdapter.refreshFragments();
        }
    }
}
