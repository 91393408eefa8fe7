/*
 * Debounced click handler from a DoublePickerDialogFragment view binding; ButterKnife's base class
 * drops rapid repeat clicks, and doClick passes the clicked view to the fragment's onClick.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoublePickerClickListener extends DebouncingOnClickListener {
    final DoublePickerDialogFragment_ViewBinding binding;
    final DoublePickerDialogFragment fragment;

    DoublePickerClickListener(DoublePickerDialogFragment_ViewBinding binding, DoublePickerDialogFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        this.fragment.onClick(v);
    }
}
