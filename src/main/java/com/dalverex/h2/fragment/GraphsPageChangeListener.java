package com.dalverex.h2.fragment;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.dalverex.h2.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the graphs pager position and logs each page change. Only onPageSelected does any work.
 */
class GraphsPageChangeListener implements OnPageChangeListener {
    final GraphsFragment fragment;

    GraphsPageChangeListener(GraphsFragment _graphsFragment) {
        fragment = _graphsFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        String action;
        // Moving to a lower index counts as a left swipe, and anything else counts as a right
        // swipe. For example, going from page 2 to 1 gives left_swipe, and going from 1 to 2 gives
        // right_swipe.
        if (fragment.currentPage > position)
            action = "left_swipe";
        else
            action = "right_swipe";
        // The stored page must be updated after the comparison above, or the direction would
        // always come out as a right swipe.
        fragment.currentPage = position;

        fragment.subIndicator.setCurrentItem(fragment.currentPage);

        Map<Integer, String> params = new HashMap<>();
        // Analytics key 3 carries the new page index as a string.
        params.put(3, String.valueOf(position));
        Analytics.logEventWithParamsLegacy(fragment.getActivity(), fragment.getTitle(),
                Analytics.userAction, action, "graph", null, params);
    }
}
