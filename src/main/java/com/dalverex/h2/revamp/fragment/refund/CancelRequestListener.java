/*
 * Handles the cancel choice of the refund confirmation dialog. It only logs a cancel_request tap
 * against the activity, so no refund request is sent.
 */
package com.dalverex.h2.revamp.fragment.refund;

import android.app.Activity;
import android.view.View;

import com.dalverex.h2.Analytics;

class CancelRequestListener implements View.OnClickListener {
    final RefundReasonDetailFragment fragment;
    final Activity activity;

    CancelRequestListener(RefundReasonDetailFragment refundReasonDetailFragment, Activity activity) {
        fragment = refundReasonDetailFragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Analytics.logEventLegacy(activity, "Refund_Explanation",
                Analytics.userAction, Analytics.tap,
                "cancel_request", null);
    }
}
