/*
 * Debounced click handler. The butterknife base class calls doClick only for clicks it lets
 * through, and this hands the clicked view to the fragment's onClick.
 */
package com.h2.view.food;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BreakDownClickListener3 extends DebouncingOnClickListener {
    final CustomFoodBreakDownFragment_ViewBinding binding;
    final CustomFoodBreakDownFragment fragment;

    BreakDownClickListener3(CustomFoodBreakDownFragment_ViewBinding binding, CustomFoodBreakDownFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
