/*
 * Sends debounced clicks on the close control to PremiumRefundFragment.onBackButtonClick, the
 * handler the back listener also uses, so closing and going back behave alike.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PremiumRefundCloseClickListener extends DebouncingOnClickListener {
    final PremiumRefundFragment_ViewBinding binding;
    final PremiumRefundFragment fragment;

    PremiumRefundCloseClickListener(PremiumRefundFragment_ViewBinding binding, PremiumRefundFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onBackButtonClick(view);
    }
}
