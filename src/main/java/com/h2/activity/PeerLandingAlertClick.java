/*
 * Debounced click listener held by the landing screen's view binding. Each accepted click is
 * forwarded, with the clicked view, to PeerLandingActivity.onAlertClick.
 */
package com.h2.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PeerLandingAlertClick extends DebouncingOnClickListener {
    final PeerLandingActivity_ViewBinding binding;
    final PeerLandingActivity activity;

    PeerLandingAlertClick(PeerLandingActivity_ViewBinding binding, PeerLandingActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onAlertClick(view);
    }
}
