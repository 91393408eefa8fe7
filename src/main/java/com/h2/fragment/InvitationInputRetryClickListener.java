/*
 * Forwards debounced clicks on InvitationInputFragment's bound retry view to onRetryClick;
 * ButterKnife's DebouncingOnClickListener base drops a repeat tap that comes in quick succession.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class InvitationInputRetryClickListener extends DebouncingOnClickListener {
    final InvitationInputFragment_ViewBinding binding;
    final InvitationInputFragment fragment;

    InvitationInputRetryClickListener(InvitationInputFragment_ViewBinding binding, InvitationInputFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        this.fragment.onRetryClick(v);
    }
}
