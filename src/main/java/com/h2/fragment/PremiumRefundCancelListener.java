/*
 * Dialog button handler that only records a cancel_complete_refund tap under the fragment's screen
 * name and sends no refund request.
 */
package com.h2.fragment;

import android.content.DialogInterface;

import com.dalverex.h2.Analytics;

class PremiumRefundCancelListener implements DialogInterface.OnClickListener {
    final PremiumRefundFragment fragment;

    PremiumRefundCancelListener(PremiumRefundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.sendTapEvent(fragment.screenName, "cancel_complete_refund");
    }
}
