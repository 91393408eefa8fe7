/*
 * Throttled back-button listener for the landing screen. It calls the activity's bindViews first
 * and then finishes the activity.
 */
package com.h2.activity;

import android.view.View;

import com.h2.view.listener.ThrottledClickListener;

class PeerLandingBackClick extends ThrottledClickListener {
    final PeerLandingActivity activity;

    PeerLandingBackClick(PeerLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        activity.bindViews();
        activity.finish();
    }
}
