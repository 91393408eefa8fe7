/*
 * Forwards taps on the reason list's action-bar left button to the list fragment's goBack, which
 * logs a cancel and finishes the activity.
 */
package com.dalverex.h2.revamp.fragment.refund;

import android.view.View;

class ListBackClickListener implements View.OnClickListener {
    final RefundReasonListFragment fragment;

    ListBackClickListener(RefundReasonListFragment refundReasonListFragment) {
        fragment = refundReasonListFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
