/*
 * Forwards debounced clicks on InvitationInputFragment's bound next button to onNextButtonClick
 * with the clicked view; the ButterKnife base class drops quick repeat taps.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class InvitationInputNextClickListener extends DebouncingOnClickListener {
    final InvitationInputFragment_ViewBinding binding;
    final InvitationInputFragment fragment;

    InvitationInputNextClickListener(InvitationInputFragment_ViewBinding binding, InvitationInputFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        this.fragment.onNextButtonClick(v);
    }
}
