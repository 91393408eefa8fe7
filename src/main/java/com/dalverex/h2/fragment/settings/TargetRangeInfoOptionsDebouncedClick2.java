/*
 * Adapts ButterKnife's debouncing click listener so that a second bound view's clicks reach
 * TargetRangeInfoOptionsFragment.onClick.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TargetRangeInfoOptionsDebouncedClick2 extends DebouncingOnClickListener {
    final TargetRangeInfoOptionsFragment_ViewBinding binding;
    final TargetRangeInfoOptionsFragment fragment;

    TargetRangeInfoOptionsDebouncedClick2(final TargetRangeInfoOptionsFragment_ViewBinding bindingParam, final TargetRangeInfoOptionsFragment fragmentParam) {
        super();
        binding = bindingParam;
        fragment = fragmentParam;
    }

    /**
     * Reached only for accepted clicks, because the base class ignores repeats that arrive before
     * it resets.
     */
    @Override
    public void doClick(View v) {
        fragment.onClick(v);
    }
}
