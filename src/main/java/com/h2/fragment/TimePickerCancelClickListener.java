/*
 * Routes debounced clicks to TimePickerDialogFragment.onClick with the view; the complete button
 * uses the same handler, which receives the view to act on.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TimePickerCancelClickListener extends DebouncingOnClickListener {
    final TimePickerDialogFragment_ViewBinding binding;
    final TimePickerDialogFragment fragment;

    TimePickerCancelClickListener(TimePickerDialogFragment_ViewBinding binding, TimePickerDialogFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
