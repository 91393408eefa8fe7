/*
 * Keeps the peer profile's view pager, analytics and header in step with its tabs: position 0 is
 * the about-me page and position 1 the guest book.
 */
package com.h2.activity;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.dalverex.h2.Analytics;

class PeerProfileTabListener implements TabLayout.OnTabSelectedListener {

    final PeerProfileActivity activity;

    PeerProfileTabListener(PeerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.mViewPager.setCurrentItem(tab.getPosition());
        String stringResource;
        // Any position other than 0 is logged as "guest_book".
        if (tab.getPosition() == 0) {
            stringResource = "about_me";
        } else{
            stringResource = "guest_book";
        }

        Analytics.logScreenLegacy(activity.getContext(),stringResource);

        // The completion view is shown on the first tab only in guest mode, and it is hidden again
        // when that tab is left.
        if (tab.getPosition() == 0 && activity.isGuestMode()) {
            activity.mCompletionView.setVisibility(View.VISIBLE);
        }

        // Opening the guest book collapses the app bar and, while more is loading, calls
        // displayPrompt(false).
        if (tab.getPosition() == 1) {
            activity.mAppBarLayout.setExpanded(false);
            if (activity.isLoadingMore()) {
                activity.displayPrompt(false);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0 && activity.mCompletionView.getVisibility() == View.VISIBLE) {
            activity.mCompletionView.setVisibility(View.GONE);
        }
    }

    /**
     * Reselecting repeats the tab-specific layout steps of a selection, but not the page change or
     * the analytics event.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0 && activity.isGuestMode()) {
            activity.mCompletionView.setVisibility(View.VISIBLE);
        }
        if (tab.getPosition() == 1) {
            activity.mAppBarLayout.setExpanded(false);
            if (activity.isLoadingMore()) {
                activity.displayPrompt(false);
            }
        }
    }

}
