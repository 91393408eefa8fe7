/*
 * Stores each new validation result for the card number in the payment fragment's numberState,
 * then refreshes the complete button and payment section.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import com.dalverex.h2.customview.coaching.ValidatorStateListener;
import com.dalverex.h2.k.validation.ValidationResult;

class OptionTwoSelectedListener implements ValidatorStateListener {
    final CoachingPaymentFragment fragment;

    OptionTwoSelectedListener(CoachingPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValidationStateChanged(ValidationResult state) {
        // The state is saved first so both refresh calls run with the new value already in place.
        fragment.numberState = state;
        fragment.updateCompleteButton();
        fragment.showPaymentSection();
    }
}
