package com.dalverex.h2.revamp.fragment.coaching;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A second debouncing click listener that also hands the clicked view to CoachingDetailFragment's
 * OnClick, holding the binding and fragment it was built with.
 */
class DetailSecondClickListener extends DebouncingOnClickListener {

    final CoachingDetailFragment_ViewBinding binding;
    final CoachingDetailFragment fragment;

    DetailSecondClickListener(CoachingDetailFragment_ViewBinding binding, final CoachingDetailFragment target) {
        this.binding = binding;
        this.fragment = target;
    }

    @Override
    public void doClick(View view) {
        fragment.OnClick(view);
    }
}
