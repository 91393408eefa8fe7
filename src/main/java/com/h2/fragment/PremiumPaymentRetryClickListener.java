package com.h2.fragment;

import android.view.View;

import com.h2.view.listener.ThrottledClickListener;

import java.util.List;

/**
 * Retries purchase verification with the same token and the same purchase list that failed.
 */
class PremiumPaymentRetryClickListener extends ThrottledClickListener {
    final PremiumPaymentFragment fragment;
    final String token;
    final List purchases;

    PremiumPaymentRetryClickListener(PremiumPaymentFragment fragment, String token, List purchases) {
        this.fragment = fragment;
        this.token = token;
        this.purchases = purchases;
    }

    @Override
    protected void onThrottledClick(View view) {
        // The same inputs are reused, so the retry checks the identical purchases again.
        fragment.verifyPurchase(token, purchases);
    }
}
