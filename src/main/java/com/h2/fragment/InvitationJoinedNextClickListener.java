/*
 * Routes debounced clicks on InvitationJoinedFragment's bound next button to its
 * onNextButtonClick, passing the clicked view; rapid repeat clicks are dropped by the ButterKnife
 * base class.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class InvitationJoinedNextClickListener extends DebouncingOnClickListener {
    final InvitationJoinedFragment_ViewBinding binding;
    final InvitationJoinedFragment fragment;

    InvitationJoinedNextClickListener(InvitationJoinedFragment_ViewBinding binding, InvitationJoinedFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        this.fragment.onNextButtonClick(v);
    }
}
