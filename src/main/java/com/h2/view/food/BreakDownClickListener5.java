/*
 * Debounced click handler for the breakdown fragment. It relays the clicked view to the fragment's
 * single onClick method once the base class accepts the click.
 */
package com.h2.view.food;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BreakDownClickListener5 extends DebouncingOnClickListener {
    final CustomFoodBreakDownFragment_ViewBinding binding;
    final CustomFoodBreakDownFragment fragment;

    BreakDownClickListener5(CustomFoodBreakDownFragment_ViewBinding binding, CustomFoodBreakDownFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
