/*
 * Debounced listener for a second avatar view on the landing screen. It also calls onAvatarClick,
 * so both avatar views share one handler in the activity.
 */
package com.h2.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PeerLandingAvatarSecondaryClick extends DebouncingOnClickListener {
    final PeerLandingActivity_ViewBinding binding;
    final PeerLandingActivity activity;

    PeerLandingAvatarSecondaryClick(PeerLandingActivity_ViewBinding binding, PeerLandingActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onAvatarClick(view);
    }
}
