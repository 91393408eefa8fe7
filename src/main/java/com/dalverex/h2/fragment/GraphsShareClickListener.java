/*
 * On click, logs the graphs fragment's current page, status and timeline, then records a
 * share_report tap event.
 */
package com.dalverex.h2.fragment;

import android.util.Log;
import android.view.View;

import com.dalverex.h2.Analytics;

class GraphsShareClickListener implements View.OnClickListener {
    final GraphsFragment fragment;

    GraphsShareClickListener(GraphsFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onClick(View view) {
        // The logged values are read at click time, so they reflect whatever the page, status and
        // period listeners last set.
        Log.i("jsmith", (new StringBuilder()).append("OnClickListener").append(fragment.currentPage).append("mstatus")
                .append(fragment.currentStatus).append("timeline").append(fragment.currentTimeline).toString());
        Analytics.logEventLegacy(fragment.getActivity(), fragment.getTitle(), Analytics.userAction,
                Analytics.tap, "share_report", null);
    }
}
