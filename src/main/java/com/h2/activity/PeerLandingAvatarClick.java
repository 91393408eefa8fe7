/*
 * Debounced click listener held by the landing screen's view binding. Each accepted click passes
 * the clicked view to PeerLandingActivity.onAvatarClick.
 */
package com.h2.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PeerLandingAvatarClick extends DebouncingOnClickListener {
    final PeerLandingActivity_ViewBinding binding;
    final PeerLandingActivity activity;

    PeerLandingAvatarClick(PeerLandingActivity_ViewBinding binding, PeerLandingActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onAvatarClick(view);
    }
}
