/*
 * Hands debounced clicks to the fragment's common onClick handler. The clicked view is passed
 * along unchanged, so the fragment can tell which control fired.
 */
package com.dalverex.h2.fragment.settings.report;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindingClickListener2 extends DebouncingOnClickListener {
    final ReportFragment_ViewBinding binding;
    final ReportFragment fragment;

    BindingClickListener2(ReportFragment_ViewBinding binding, ReportFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
