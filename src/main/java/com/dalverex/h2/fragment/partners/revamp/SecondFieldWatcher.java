/*
 * Revalidates the phone field after every edit, stores the result in the fragment's phoneValid
 * flag, then refreshes the send button so it follows the latest text. The other two TextWatcher
 * callbacks have empty bodies.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.text.Editable;
import android.text.TextWatcher;

class SecondFieldWatcher implements TextWatcher {
    final AddPartnerFragment fragment;

    SecondFieldWatcher(AddPartnerFragment fragment) {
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
        this.fragment.phoneValid = this.fragment.phoneValidator.validate(s.toString());
        this.fragment.updateSendButton();
    }
}
