/*
 * Forwards each click accepted by the butterknife debouncing base class to the breakdown
 * fragment's onClick, passing along the view that was clicked.
 */
package com.h2.view.food;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BreakDownClickListener4 extends DebouncingOnClickListener {
    final CustomFoodBreakDownFragment_ViewBinding binding;
    final CustomFoodBreakDownFragment fragment;

    BreakDownClickListener4(CustomFoodBreakDownFragment_ViewBinding binding, CustomFoodBreakDownFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
