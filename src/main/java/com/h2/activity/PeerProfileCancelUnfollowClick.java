/*
 * Throttled listener for backing out of an unfollow confirmation. It only logs a
 * cancel_unfollow_peer tap under the profile screen name and sends no request.
 */
package com.h2.activity;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.view.listener.ThrottledClickListener;

class PeerProfileCancelUnfollowClick extends ThrottledClickListener {
    final PeerProfileActivity activity;

    PeerProfileCancelUnfollowClick(PeerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        Analytics.sendTapEvent(activity.getScreenName(), "cancel_unfollow_peer");
    }
}
