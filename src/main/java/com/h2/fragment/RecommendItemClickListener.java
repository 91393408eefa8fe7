/*
 * Opens the profile of a tapped recommended peer. The tap is counted in analytics first, then
 * ignored while the fragment is loading or its activity is gone. Otherwise the adapter item at
 * that position supplies the peer ID for PeerProfileActivity.
 */
package com.h2.fragment;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.activity.PeerProfileActivity;
import com.h2.model.api.PeerSimpleInfo;
import com.h2.view.CommonViewHolder;
import com.h2.view.OnItemClickListener;

class RecommendItemClickListener implements OnItemClickListener {
    final PeerTodayStreamFragment fragment;

    RecommendItemClickListener(PeerTodayStreamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(CommonViewHolder holder, int position) {
        Analytics.sendTapEvent("Peer_Recommendations", "recommended_profile");
        if (fragment.isLoading() || !fragment.isActivityAlive()) {
            return;
        }
        PeerSimpleInfo peerSimpleInfo = fragment.adapter.getItem(position);
        // A null item still opens the profile screen, with an empty ID.
        String peerId = peerSimpleInfo == null ? "" : peerSimpleInfo.getIdentify();
        fragment.startActivity(PeerProfileActivity.createIntentForPeer(fragment.getActivity(), peerId));
    }

    /**
     * Only onItemClick reacts to taps.
     */
    @Override
    public void onClick(View v) {
        // Do nothing
    }
}
