/*
 * Debounced click handler holding the view binding; each accepted click is forwarded with its view
 * to WeightEntryFragment.onClick, which decides the action from that view while repeat taps are
 * held back.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WeightEntryClickListener extends DebouncingOnClickListener {

    final WeightEntryFragment_ViewBinding binding;
    final WeightEntryFragment             fragment;

    WeightEntryClickListener(final WeightEntryFragment_ViewBinding binding, final WeightEntryFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(final View view) {
        this.fragment.onClick(view);
    }

}
