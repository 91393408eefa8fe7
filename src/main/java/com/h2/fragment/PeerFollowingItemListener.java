/*
 * Opens a peer's profile when a row in the following list is tapped; plain view clicks do nothing.
 */
package com.h2.fragment;

import android.app.Activity;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.activity.PeerProfileActivity;
import com.h2.model.api.PeerSimpleInfo;
import com.h2.view.CommonViewHolder;
import com.h2.view.OnItemClickListener;

class PeerFollowingItemListener implements OnItemClickListener {
    final PeerFollowingFragment fragment;

    PeerFollowingItemListener(PeerFollowingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemClick(CommonViewHolder commonViewHolder, int i) {
        Analytics.sendTapEvent("Following_Peers", "following_profile");
        // The tap is always logged, but no profile opens when showNoInternetToast returns true or
        // the activity is gone.
        if (!this.fragment.showNoInternetToast() && this.fragment.isActivityAlive()) {
            String identify;
            PeerSimpleInfo info = this.fragment.mAdapter.getItem(i);
            Activity activity = this.fragment.getActivity();
            // If the adapter has no item at that position, an empty identify is passed instead of
            // skipping the launch.
            if (info == null) {
                identify = "";
            } else {
                identify = info.getIdentify();
            }
            this.fragment.startActivity(PeerProfileActivity.createIntentForPeer(activity, identify));
        }
    }
}
