/*
 * Debounced click handler for the meter list dialog: the Butter Knife base class drops rapid
 * repeat taps and passes each accepted click's view to the fragment's onClick.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MeterListDebouncedClick extends DebouncingOnClickListener {

    final MeterListDialogFragment_ViewBinding binding;
    final MeterListDialogFragment fragment;

    MeterListDebouncedClick(final MeterListDialogFragment_ViewBinding input,
                            final MeterListDialogFragment input2) {
        binding = input;
        fragment = input2;
    }

    @Override
    public void doClick(final View view) {
        fragment.onClick(view);
    }
}
