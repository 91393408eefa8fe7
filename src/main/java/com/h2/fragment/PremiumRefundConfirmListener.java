/*
 * Dialog button handler for confirming a full refund: it records a confirm_complete_refund tap
 * under the fragment's screen name, then asks the fragment to submit the refund.
 */
package com.h2.fragment;

import android.content.DialogInterface;

import com.dalverex.h2.Analytics;

class PremiumRefundConfirmListener implements DialogInterface.OnClickListener {
    final PremiumRefundFragment fragment;

    PremiumRefundConfirmListener(PremiumRefundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.sendTapEvent(fragment.screenName, "confirm_complete_refund");
        // Runs after the tap is logged; the result arrives later through the fragment's refund
        // callback.
        fragment.submitRefund();
    }
}
