/*
 * Debounced click handler made by the view binding. The butterknife base class calls doClick for
 * each click it accepts, and this passes the clicked view to the fragment's onClick.
 */
package com.h2.view.food;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BreakDownClickListener1 extends DebouncingOnClickListener {
    final CustomFoodBreakDownFragment_ViewBinding binding;
    final CustomFoodBreakDownFragment fragment;

    BreakDownClickListener1(CustomFoodBreakDownFragment_ViewBinding binding, CustomFoodBreakDownFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
