/*
 * Keeps the landing screen's pager and tab index in step with the TabLayout and reports tab taps
 * to analytics.
 */
package com.h2.activity;

import android.support.design.widget.TabLayout;

import com.dalverex.h2.Analytics;

class PeerLandingTabListener implements TabLayout.OnTabSelectedListener {
    final PeerLandingActivity activity;

    PeerLandingTabListener(PeerLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.mViewPager.setCurrentItem(tab.getPosition());

        // currentTabIndex must be set before the analytics call, because the event name comes from
        // it: index 0 sends recommendation_tab, and any other index sends following_tab.
        activity.currentTabIndex = tab.getPosition();

        Analytics.sendTapEvent(activity.getCurrentTabName(),
                activity.currentTabIndex == 0 ? "recommendation_tab" : "following_tab");
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab only resyncs the index. The page does not change and no analytics
        // event is sent.
        activity.currentTabIndex = tab.getPosition();
    }
}
