/*
 * Sends debounced toolbar back clicks from a bound InvitationInputFragment view to its
 * onToolbarBackPressed; ButterKnife's base class ignores a second click that arrives in quick
 * succession.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class InvitationInputBackClickListener extends DebouncingOnClickListener {
    final InvitationInputFragment_ViewBinding binding;
    final InvitationInputFragment fragment;

    InvitationInputBackClickListener(InvitationInputFragment_ViewBinding binding, InvitationInputFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        this.fragment.onToolbarBackPressed(v);
    }
}
