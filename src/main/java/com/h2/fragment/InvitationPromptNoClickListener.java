/*
 * Passes debounced clicks on InvitationPromptFragment's bound "no" button to its onNoButtonClick
 * with the clicked view; ButterKnife's base class ignores quick repeat clicks.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class InvitationPromptNoClickListener extends DebouncingOnClickListener {
    final InvitationPromptFragment_ViewBinding binding;
    final InvitationPromptFragment fragment;

    InvitationPromptNoClickListener(InvitationPromptFragment_ViewBinding binding, InvitationPromptFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        this.fragment.onNoButtonClick(v);
    }
}
