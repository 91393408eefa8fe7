/*
 * Second Butter Knife debouncing listener for the payment info screen; each accepted click goes
 * with its view to the same fragment onClick, so repeated taps within the debounce window are
 * ignored.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PaymentInfoFragmentTapListener extends DebouncingOnClickListener {
    final PaymentInfoFragment_ViewBinding binding;
    final PaymentInfoFragment fragment;

    PaymentInfoFragmentTapListener(PaymentInfoFragment_ViewBinding binding, PaymentInfoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick(view);
    }
}
