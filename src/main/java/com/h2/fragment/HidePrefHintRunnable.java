/*
 * When run, hides the preference hint text with GONE, so the view also stops taking layout space.
 */
package com.h2.fragment;

import android.view.View;

class HidePrefHintRunnable implements Runnable {

    final PeerRecommendationPrefFragment fragment;

    HidePrefHintRunnable(PeerRecommendationPrefFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mPrefHintTextView.setVisibility(View.GONE);
    }
}
