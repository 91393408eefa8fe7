package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click that forwards to the payment fragment's onClick, which tells its controls apart
 * by the view.
 */
class PremiumPaymentButtonClickListener extends DebouncingOnClickListener {
    final PremiumPaymentFragment_ViewBinding binding;
    final PremiumPaymentFragment fragment;

    PremiumPaymentButtonClickListener(PremiumPaymentFragment_ViewBinding binding, PremiumPaymentFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
