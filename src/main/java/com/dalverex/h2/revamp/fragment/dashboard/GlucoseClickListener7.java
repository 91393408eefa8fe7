/*
 * Passes clicks on one bound view to the glucose fragment's onClick, after the debouncing base
 * class has filtered out repeated clicks.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Auto-generated code using Butterknife
 */
class GlucoseClickListener7 extends DebouncingOnClickListener {
    final GlucoseFragment_ViewBinding binding;
    final GlucoseFragment fragment;

    GlucoseClickListener7(GlucoseFragment_ViewBinding binding,
            GlucoseFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // The fragment receives the clicked view itself and decides the action from it.
        fragment.onClick(view);
    }
}
