/*
 * Routes debounced clicks on the refund screen's bottom button to
 * PremiumRefundFragment.onBottomButtonClick with the view; the ButterKnife base class ignores
 * rapid repeat taps.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PremiumRefundBottomClickListener extends DebouncingOnClickListener {
    final PremiumRefundFragment_ViewBinding binding;
    final PremiumRefundFragment fragment;

    PremiumRefundBottomClickListener(PremiumRefundFragment_ViewBinding binding, PremiumRefundFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onBottomButtonClick(view);
    }
}
