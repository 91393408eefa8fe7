/*
 * Throttled listener for the join prompt. It records a join_peer tap, then opens the peer
 * onboarding screen unless the profile activity is already finishing.
 */
package com.h2.activity;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.view.listener.ThrottledClickListener;

class PeerProfileJoinClick extends ThrottledClickListener {
    final PeerProfileActivity activity;

    PeerProfileJoinClick(PeerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        Analytics.sendTapEvent(activity.getScreenName(), "join_peer");

        if (!activity.isFinishing()) {
            activity.startActivity(PeerOnBoardingActivity.createIntent(activity));
        }
    }
}
