/*
 * Confirms an unfollow by logging the tap and asking the shared PeerApiClient to unfollow the
 * viewed peer. Every UI change waits for the callback, which reads the activity through this
 * listener.
 */
package com.h2.activity;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.peer.PeerApiClient;

class PeerProfileUnfollowClick implements View.OnClickListener {
    final PeerProfileActivity activity;

    PeerProfileUnfollowClick(PeerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.sendTapEvent(activity.getScreenName(), "confirm_unfollow_peer");

        PeerApiClient.getInstance().unfollowPeer(activity.peerIdentify, new PeerProfileUnfollowCallback(this));
    }
}
