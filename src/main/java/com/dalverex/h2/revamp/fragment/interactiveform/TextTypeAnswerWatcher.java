/*
 * Text watcher that asks TextTypeFragment to recompute its answer state after each edit of the
 * answer field.
 */
package com.dalverex.h2.revamp.fragment.interactiveform;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the text question's answer, and its Next or Complete button, in step with the typed text.
 */
class TextTypeAnswerWatcher implements TextWatcher {
    final TextTypeFragment fragment;

    TextTypeAnswerWatcher(TextTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs once per change, including each typed character and each setText call.
        fragment.updateAnswerState();
    }
}
