/*
 * Moves focus from the first height field to the second once the first holds one character, so
 * feet and inches can be typed in one go.
 */
package com.dalverex.h2.fragment.settings;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * In feet and inches the feet field takes one digit, so a typed digit moves on to the inches.
 */
class HeightTextWatcher implements TextWatcher {
    final EditHeightFragment fragment;

    HeightTextWatcher(EditHeightFragment fragment) {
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
        // Any unit but "cm", null included, counts as feet and inches; typing 5 into the focused
        // first field jumps to the second, while emptying that field does not.
        if (!"cm".equals(fragment.heightUnit) && fragment.firstFieldEditText.hasFocus() && s.length() == 1) {
            fragment.secondFieldEditText.requestFocus();
        }
    }
}
