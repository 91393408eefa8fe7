/*
 * While the activity is alive, closes the retry dialog and fetches the peer info again; otherwise
 * the click does nothing.
 */
package com.h2.fragment;

import android.view.View;

class DismissAndResetClickListener implements View.OnClickListener {

    final PeerRecommendationPrefFragment fragment;

    DismissAndResetClickListener(PeerRecommendationPrefFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.isActivityAlive()) {
            fragment.retryDialog.dismiss();
            fragment.fetchPeerInfo();
        }
    }
}
