/*
 * Closes the host activity on a throttled tap, but only while the fragment reports its activity as
 * alive.
 */
package com.h2.fragment;

import android.view.View;

import com.h2.view.listener.ThrottledClickListener;

class FinishIfReadyClickListener extends ThrottledClickListener {
    final PeerRecommendationPrefFragment fragment;

    FinishIfReadyClickListener(PeerRecommendationPrefFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onThrottledClick(View view) {
        if (fragment.isActivityAlive()) {
            fragment.getActivity().finish();
        }
    }
}
