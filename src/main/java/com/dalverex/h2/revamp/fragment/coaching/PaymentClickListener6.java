/*
 * Passes the clicked view to CoachingPaymentFragment.onClick after DebouncingOnClickListener has
 * filtered out clicks arriving too soon after the last.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PaymentClickListener6 extends DebouncingOnClickListener {
    final CoachingPaymentFragment_ViewBinding binding;
    final CoachingPaymentFragment fragment;

    PaymentClickListener6(CoachingPaymentFragment_ViewBinding binding, CoachingPaymentFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
