/*
 * Stores each new validation result as the fragment's cvcState before calling showPaymentSection,
 * so the state is already updated when that call runs.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import com.dalverex.h2.customview.coaching.ValidatorStateListener;
import com.dalverex.h2.k.validation.ValidationResult;

class PaymentPriceChangeListener implements ValidatorStateListener {

    final CoachingPaymentFragment fragment;

    PaymentPriceChangeListener(CoachingPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValidationStateChanged(ValidationResult newResult) {
        fragment.cvcState = newResult;
        fragment.showPaymentSection();
    }
}
