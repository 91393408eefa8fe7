package com.dalverex.h2.revamp.fragment.interactiveform;

import android.view.View;

import com.h2.view.listener.ThrottledClickListener;

/**
 * Click listener of ArticleTypeFragment that moves on to the next question.
 */
class ArticleTypeSubmitHandler extends ThrottledClickListener {
    /**
     * Holds the fragment whose current question is submitted.
     */
    final ArticleTypeFragment fragment;

    ArticleTypeSubmitHandler(ArticleTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onThrottledClick(final View view) {
        // The current question is passed as the one being left. No answer is set here, unlike the
        // text handler.
        fragment.goToNextQuestion(fragment.currentQuestion);
    }
}
