/*
 * A debouncing click listener that passes the clicked view to CoachingDetailFragment's OnClick;
 * repeated fast taps are throttled by the ButterKnife base class.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DetailClickListener extends DebouncingOnClickListener {

    final CoachingDetailFragment_ViewBinding binding;
    final CoachingDetailFragment fragment;

    DetailClickListener(CoachingDetailFragment_ViewBinding binding, final CoachingDetailFragment target) {
        this.binding = binding;
        this.fragment = target;
    }

    @Override
    public void doClick(View view) {
        fragment.OnClick(view);
    }
}
