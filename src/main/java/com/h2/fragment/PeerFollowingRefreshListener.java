/*
 * Swipe-to-refresh hook that reloads the following list through
 * PeerFollowingFragment.loadFollowing on each pull.
 */
package com.h2.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class PeerFollowingRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PeerFollowingFragment fragment;

    PeerFollowingRefreshListener(PeerFollowingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.loadFollowing();
    }
}
