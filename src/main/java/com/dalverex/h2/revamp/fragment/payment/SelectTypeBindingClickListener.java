/*
 * Butter Knife debouncing click listener for the select-type screen; each accepted click is passed
 * with its view to the fragment's OnClick, and quick repeat clicks are dropped.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SelectTypeBindingClickListener extends DebouncingOnClickListener {
    final SelectTypeFragment_ViewBinding binding;
    final SelectTypeFragment fragment;

    SelectTypeBindingClickListener(SelectTypeFragment_ViewBinding binding, SelectTypeFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.OnClick(view);
    }
}
