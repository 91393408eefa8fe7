package com.dalverex.h2.revamp.fragment.interactiveform;

import android.view.View;

import com.h2.view.listener.ThrottledClickListener;

/**
 * Click listener of SelectedTypeFragment that moves on to the next question.
 */
class SelectedTypeSubmitHandler extends ThrottledClickListener {
    /**
     * Holds the fragment whose current question is submitted.
     */
    final SelectedTypeFragment fragment;

    SelectedTypeSubmitHandler(SelectedTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onThrottledClick(final View view) {
        // Selections are already stored through updateAnswersAndButtons, so only navigation
        // happens here.
        fragment.goToNextQuestion(fragment.currentQuestion);
    }
}
