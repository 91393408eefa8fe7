/*
 * Forwards a debounced view click to the blood pressure fragment's onClick. The binding reference
 * is stored alongside the fragment but is not read here.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActionClickListener extends DebouncingOnClickListener {

    final BloodPressureFragment_ViewBinding binding;
    final BloodPressureFragment fragment;

    ActionClickListener(BloodPressureFragment_ViewBinding binding, BloodPressureFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override public void doClick(View view) {
        fragment.onClick(view);
    }
}
