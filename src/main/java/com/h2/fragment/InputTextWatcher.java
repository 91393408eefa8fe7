/*
 * Watches the chat input and switches the fragment's send button on or off after each edit.
 */
package com.h2.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables the chat's send button only while the input holds some text.
 */
class InputTextWatcher implements TextWatcher {
    final H2ChatFragment fragment;

    InputTextWatcher(H2ChatFragment fragment) {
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
        // The text is trimmed before the check, so input such as "   " keeps the button disabled.
        fragment.mSendButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
