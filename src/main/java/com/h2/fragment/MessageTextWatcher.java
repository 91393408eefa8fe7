/*
 * Runs after every edit of PeerGuestBookFragment's mMessageEditText and sets mSendButton's enabled
 * state from the text; the other two callbacks are empty.
 */
package com.h2.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables the guest book's send button only while the message, without its mention prefix, holds
 * some text.
 */
class MessageTextWatcher implements TextWatcher {
    final PeerGuestBookFragment fragment;

    MessageTextWatcher(PeerGuestBookFragment fragment) {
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
        // Trimming first keeps a message of only spaces or line breaks from enabling send: "   "
        // trims to "", and isEmpty returns true.
        fragment.mSendButton.setEnabled(!TextUtils.isEmpty(fragment.mMessageEditText.getTextWithoutMention().trim()));
    }
}
