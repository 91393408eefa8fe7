/*
 * Butter Knife debouncing click listener for the payment info screen: each click that passes the
 * debounce is handed, with its view, to the fragment's onClick, while rapid repeat clicks are
 * dropped.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PaymentInfoFragmentClickListener extends DebouncingOnClickListener {
    final PaymentInfoFragment_ViewBinding binding;
    final PaymentInfoFragment fragment;

    PaymentInfoFragmentClickListener(PaymentInfoFragment_ViewBinding binding, PaymentInfoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick(view);
    }
}
