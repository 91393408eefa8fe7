/*
 * Passes clicks that the butterknife debouncing base class accepts straight to the breakdown
 * fragment's onClick, together with the clicked view.
 */
package com.h2.view.food;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BreakDownClickListener6 extends DebouncingOnClickListener {
    final CustomFoodBreakDownFragment_ViewBinding binding;
    final CustomFoodBreakDownFragment fragment;

    BreakDownClickListener6(CustomFoodBreakDownFragment_ViewBinding binding, CustomFoodBreakDownFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
