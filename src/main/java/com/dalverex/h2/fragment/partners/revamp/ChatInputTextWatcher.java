/*
 * Runs only after each edit and updates the fragment's send button directly, so the fragment's
 * sendButton must exist before this watcher is attached.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables the chat's send button only while the input holds some text.
 */
class ChatInputTextWatcher implements TextWatcher {
    final ChatFragment fragment;

    ChatInputTextWatcher(ChatFragment fragment) {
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
        // Trimming makes input of only whitespace count as empty: "   " disables the button, while
        // " hi " enables it.
        fragment.sendButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
