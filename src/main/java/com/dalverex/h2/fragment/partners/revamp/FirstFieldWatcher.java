/*
 * Revalidates the email field after every edit, stores the result in the fragment's emailValid
 * flag, then refreshes the send button so it follows the latest text. The other two TextWatcher
 * callbacks have empty bodies.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.text.Editable;
import android.text.TextWatcher;

class FirstFieldWatcher implements TextWatcher {
    final AddPartnerFragment fragment;

    FirstFieldWatcher(AddPartnerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.fragment.emailValid = this.fragment.emailValidator.validate(s.toString());
        this.fragment.updateSendButton();
    }
}
