/*
 * Enables completion in the question dialog only while the typed text is non-empty.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class QuestionTextWatcher implements TextWatcher {
    final CoachingQuestionDialogFragment fragment;

    QuestionTextWatcher(CoachingQuestionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This sees the text before the edit, so afterTextChanged, which runs later with the final
        // text, settles the state; deleting a lone a passes a here, then an empty text there,
        // ending disabled.
        fragment.setCompleteEnabled(!TextUtils.isEmpty(s.toString()));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.setCompleteEnabled(!TextUtils.isEmpty(s.toString()));
    }
}
