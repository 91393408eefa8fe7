/*
 * Routes debounced clicks to PremiumRefundFragment.onBackButtonClick; the close listener calls the
 * same method, so both controls share one back path.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PremiumRefundBackClickListener extends DebouncingOnClickListener {
    final PremiumRefundFragment_ViewBinding binding;
    final PremiumRefundFragment fragment;

    PremiumRefundBackClickListener(PremiumRefundFragment_ViewBinding binding, PremiumRefundFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onBackButtonClick(view);
    }
}
