/*
 * Stores each new validation result for the name field in the payment fragment's nameState, then
 * refreshes the complete button and payment section.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import com.dalverex.h2.customview.coaching.ValidatorStateListener;
import com.dalverex.h2.k.validation.ValidationResult;

class OptionOneSelectedListener implements ValidatorStateListener {
    final CoachingPaymentFragment fragment;

    OptionOneSelectedListener(CoachingPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValidationStateChanged(ValidationResult state) {
        // The state is saved first so both refresh calls run with the new value already in place.
        fragment.nameState = state;
        fragment.updateCompleteButton();
        fragment.showPaymentSection();
    }
}
