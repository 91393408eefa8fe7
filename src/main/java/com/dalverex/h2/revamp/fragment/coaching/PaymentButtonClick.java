package com.dalverex.h2.revamp.fragment.coaching;

import android.view.View;

/**
 * Plain click handler that shows the CVC help bubble under the card fields.
 */
class PaymentButtonClick implements View.OnClickListener {
    final CoachingPaymentFragment fragment;

    PaymentButtonClick(CoachingPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showTooltip(fragment.footerView);
    }
}
