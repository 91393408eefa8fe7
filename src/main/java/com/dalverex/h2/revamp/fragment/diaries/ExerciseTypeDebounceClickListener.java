/*
 * Calls ExerciseTypeFragment.onClick with no arguments on each click, so the clicked view is not
 * passed on. ButterKnife's DebouncingOnClickListener drops rapid repeat taps first.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ExerciseTypeDebounceClickListener extends DebouncingOnClickListener {
    final ExerciseTypeFragment_ViewBinding binding ;
    final ExerciseTypeFragment fragment;

    ExerciseTypeDebounceClickListener(ExerciseTypeFragment_ViewBinding viewbinding, ExerciseTypeFragment exerciseTypeFragment) {
        binding = viewbinding;
        fragment = exerciseTypeFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick();
    }
}
