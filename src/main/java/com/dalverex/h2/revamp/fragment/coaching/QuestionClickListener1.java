/*
 * Debounced click handler that forwards the clicked view to
 * CoachingQuestionDialogFragment.OnClick; DebouncingOnClickListener drops a click that follows
 * another too quickly.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class QuestionClickListener1 extends DebouncingOnClickListener {
    final CoachingQuestionDialogFragment_ViewBinding binding;
    final CoachingQuestionDialogFragment fragment;

    QuestionClickListener1(CoachingQuestionDialogFragment_ViewBinding binding, CoachingQuestionDialogFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.OnClick(view);
    }
}
