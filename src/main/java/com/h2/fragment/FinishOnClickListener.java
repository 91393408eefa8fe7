/*
 * Finishes the host activity on every tap, skipping the call when the fragment reports its
 * activity as no longer alive.
 */
package com.h2.fragment;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener{

    final PeerRecommendationPrefFragment fragment;

    FinishOnClickListener(PeerRecommendationPrefFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.isActivityAlive()) {
            fragment.getActivity().finish();
        }
    }
}
