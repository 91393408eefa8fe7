/*
 * Revalidates the identification input on every text change: the text is converted to half-width
 * form and matched in full against the fragment's identifyRule regex. The result is stored in
 * identifyValid before the fragment refreshes its cover view.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalverex.h2.util.HalfWidthConverter;

class PaymentInfoTextWatcher implements TextWatcher {

    final PaymentInfoFragment fragment;

    PaymentInfoTextWatcher(PaymentInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String keyInputString = HalfWidthConverter.toHalfWidth(s.toString());
        // A null rule skips the check, so any input, empty included, counts as valid.
        if (fragment.identifyRule != null && !keyInputString.matches(fragment.identifyRule)) {
            fragment.identifyValid = false;
        } else {
            fragment.identifyValid = true;
        }
        fragment.updateCoverVisibility();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
