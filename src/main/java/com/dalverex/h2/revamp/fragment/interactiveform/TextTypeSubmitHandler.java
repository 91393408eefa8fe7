package com.dalverex.h2.revamp.fragment.interactiveform;

import android.view.View;

import com.dalverex.h2.model.interactiveform.Answer;
import com.h2.view.listener.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Click listener of TextTypeFragment that stores the typed answer and moves on
 * to the next question.
 */
class TextTypeSubmitHandler extends ThrottledClickListener {
    /**
     * Fragment providing the typed text and the current question.
     */
    final TextTypeFragment fragment;

    TextTypeSubmitHandler(TextTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onThrottledClick(final View view) {
        // A fresh list replaces any earlier answers, so a question holds at most one text answer.
        List<Answer> answers = new ArrayList<Answer>();
        final String answerTxt = fragment.getAnswerText();
        // Blank or whitespace-only input blocks the step only when the question cannot be skipped.
        // A skippable question stores the blank text.
        if (answerTxt.trim().isEmpty() && fragment.currentQuestion.canSkip() == false) {
            // can't proceed because user did not input anything and question
            // cannot be skipped
            // do nothing
        } else {
            Answer answer = new Answer();
            // The untrimmed text is stored, so surrounding spaces are kept.
            answer.setValue(answerTxt);
            answers.add(answer);
            fragment.currentQuestion.setAnswers(answers);
            fragment.goToNextQuestion(fragment.currentQuestion);
            // The keyboard is hidden after navigation, using the clicked view.
            fragment.hideKeyboard(view);
        }
    }
}
