/*
 * Records a "cancel_report_peer" screen event for the peer profile screen when a throttled click
 * arrives; it changes no screen state.
 */
package com.h2.activity;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.view.listener.ThrottledClickListener;

class CancelReportClickListener extends ThrottledClickListener {

    final PeerProfileActivity activity;

    CancelReportClickListener(PeerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        Analytics.logScreenLegacy(activity.getContext(), "cancel_report_peer");
    }

}
