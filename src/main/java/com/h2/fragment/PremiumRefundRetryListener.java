/*
 * Retry action for the refund error dialog: when the activity is alive it closes the dialog if it
 * is showing and calls submitRefund again.
 */
package com.h2.fragment;

import android.view.View;

class PremiumRefundRetryListener implements View.OnClickListener {
    final PremiumRefundFragment fragment;

    PremiumRefundRetryListener(PremiumRefundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isActivityAlive()) {
            if (fragment.errorDialog.isShowing()) {
                fragment.errorDialog.dismiss();
            }
            // Submits even when the dialog was already closed.
            fragment.submitRefund();
        }
    }
}
