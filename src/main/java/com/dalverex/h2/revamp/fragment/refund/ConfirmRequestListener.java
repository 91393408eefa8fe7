/*
 * Handles the confirm choice of the refund confirmation dialog that the detail fragment builds in
 * its next-button handler.
 */
package com.dalverex.h2.revamp.fragment.refund;

import android.app.Activity;
import android.view.View;

import com.dalverex.h2.Analytics;

class ConfirmRequestListener implements View.OnClickListener {
    final RefundReasonDetailFragment fragment;
    final Activity activity;

    ConfirmRequestListener(RefundReasonDetailFragment refundReasonDetailFragment, Activity activity) {
        fragment = refundReasonDetailFragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tap is logged before submitRefund, so it is recorded even when submission returns
        // early for a missing activity or subscription.
        Analytics.logEventLegacy(activity, "Refund_Explanation",
                Analytics.userAction, Analytics.tap,
                "confirm_request", null);
        fragment.submitRefund();
    }
}
