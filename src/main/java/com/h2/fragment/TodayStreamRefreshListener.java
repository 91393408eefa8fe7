/*
 * Reloads the peer today stream through the fragment's loadStream each time the user pulls to
 * refresh.
 */
package com.h2.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class TodayStreamRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PeerTodayStreamFragment fragment;

    TodayStreamRefreshListener(PeerTodayStreamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadStream();
    }
}
