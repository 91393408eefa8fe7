/*
 * Passes debounced toolbar back clicks of InvitationPromptFragment to its onToolbarBackPressed
 * with the clicked view; ButterKnife's base class ignores quick repeat clicks.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class InvitationPromptBackClickListener extends DebouncingOnClickListener {
    final InvitationPromptFragment_ViewBinding binding;
    final InvitationPromptFragment fragment;

    InvitationPromptBackClickListener(InvitationPromptFragment_ViewBinding binding, InvitationPromptFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        this.fragment.onToolbarBackPressed(v);
    }
}
