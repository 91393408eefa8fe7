/*
 * Text watcher on EditHeightFragment's height field that calls updateEndButton after every change,
 * whatever the new text is.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the height step's Next or Complete button in step with the typed height.
 */
class CancelClickListener2 implements TextWatcher {
    final EditHeightFragment fragment;

    CancelClickListener2(EditHeightFragment fragment) {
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
        // This also fires for setText, so text set by code updates the button as well.
        fragment.updateEndButton();
    }
}
