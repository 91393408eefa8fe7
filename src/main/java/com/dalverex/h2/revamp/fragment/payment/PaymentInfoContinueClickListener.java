/*
 * Each click, with no debouncing, calls goBack on the PaymentInfoFragment passed in at
 * construction.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

class PaymentInfoContinueClickListener implements View.OnClickListener {

    final PaymentInfoFragment fragment;

    PaymentInfoContinueClickListener(PaymentInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
