/*
 * Logs a throttled tap on cancelling a comment report as a tap event under the fragment's page
 * name; the fragment and its views are left as they are.
 */
package com.h2.fragment;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.view.listener.ThrottledClickListener;

class CancelReportClickListener extends ThrottledClickListener {
    final PeerGuestBookFragment fragment;

    CancelReportClickListener(PeerGuestBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onThrottledClick(View view) {
        Analytics.sendTapEvent(this.fragment.getPageName(), "cancel_report_message");
    }
}
