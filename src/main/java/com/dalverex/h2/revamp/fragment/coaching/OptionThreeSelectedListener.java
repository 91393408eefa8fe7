/*
 * Stores each new validation result for the expiry field in the payment fragment's expiryState,
 * then refreshes the complete button and payment section.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import com.dalverex.h2.customview.coaching.ValidatorStateListener;
import com.dalverex.h2.k.validation.ValidationResult;

class OptionThreeSelectedListener implements ValidatorStateListener {
    final CoachingPaymentFragment fragment;

    OptionThreeSelectedListener(CoachingPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValidationStateChanged(ValidationResult state) {
        // The state is saved first so both refresh calls run with the new value already in place.
        fragment.expiryState = state;
        fragment.updateCompleteButton();
        fragment.showPaymentSection();
    }
}
