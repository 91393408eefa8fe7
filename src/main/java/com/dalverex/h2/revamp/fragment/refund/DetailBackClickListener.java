/*
 * Forwards taps on the detail screen's custom action-bar back button to the fragment's goBack,
 * which logs a back tap before delegating to the base class.
 */
package com.dalverex.h2.revamp.fragment.refund;

import android.view.View;

class DetailBackClickListener implements View.OnClickListener {
    final RefundReasonDetailFragment fragment;

    DetailBackClickListener(RefundReasonDetailFragment refundReasonDetailFragment) {
        fragment = refundReasonDetailFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
