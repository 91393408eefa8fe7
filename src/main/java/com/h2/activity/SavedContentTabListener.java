/*
 * When a saved content tab is selected, logs its position and title, sends a "section_anchor" tap
 * event that carries the tab title under the collection name, and moves the view pager to that
 * position. Unselect and reselect do nothing.
 */
package com.h2.activity;

import android.support.design.widget.TabLayout;

import com.dalverex.h2.Analytics;
import com.h2.util.LogUtils;

class SavedContentTabListener implements TabLayout.OnTabSelectedListener {
    final PremiumSavedContentActivity activity;

    SavedContentTabListener(PremiumSavedContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        LogUtils.logDebug(PremiumSavedContentActivity.TAG, "onTabSelected: " + tab.getPosition() + ", " + tab.getText());
        Analytics.sendTapEventWithParams(activity.collectionName,"section_anchor", Analytics.toIndexedMap(new String[]{tab.getText().toString()}));
        activity.mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
