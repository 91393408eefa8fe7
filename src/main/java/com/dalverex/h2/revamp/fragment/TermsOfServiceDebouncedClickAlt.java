/*
 * A second debounced click handler for the terms dialog with the same behavior: the base class
 * drops repeat taps, and each accepted click's view goes to the dialog's onClick.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TermsOfServiceDebouncedClickAlt extends DebouncingOnClickListener {

    final TermsOfServiceDialog_ViewBinding binding;
    final TermsOfServiceDialog dialog;

    TermsOfServiceDebouncedClickAlt(final TermsOfServiceDialog_ViewBinding input, final TermsOfServiceDialog input2) {
        binding = input;
        dialog = input2;
    }

    @Override
    public void doClick(final View view) {
        dialog.onClick(view);
    }
}
