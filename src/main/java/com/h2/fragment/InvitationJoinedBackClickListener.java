/*
 * Routes debounced toolbar back clicks of InvitationJoinedFragment to its onToolbarBackPressed,
 * passing the clicked view; the ButterKnife base class drops rapid repeat clicks.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class InvitationJoinedBackClickListener extends DebouncingOnClickListener {
    final InvitationJoinedFragment_ViewBinding binding;
    final InvitationJoinedFragment fragment;

    InvitationJoinedBackClickListener(InvitationJoinedFragment_ViewBinding binding, InvitationJoinedFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        this.fragment.onToolbarBackPressed(v);
    }
}
