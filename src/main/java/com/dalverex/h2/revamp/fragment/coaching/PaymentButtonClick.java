package com.dalverex.h2.revamp.fragment.coaching;

import android.view.View;

/**
 * Plain click handler that forwards the tapped view to onClickPaymentBtn.
 */
class PaymentButtonClick implements View.OnClickListener {
    final CoachingPaymentFragment fragment;

    PaymentButtonClick(CoachingPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onClickPaymentBtn(v);
    }
}
