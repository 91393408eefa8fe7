/*
 * Volley error callback for the refund update request. It logs the error text and asks the detail
 * fragment to show its no-connection dialog, whatever caused the error.
 */
package com.dalverex.h2.revamp.fragment.refund;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class RefundErrorListener implements ApiErrorListener {
    final RefundReasonDetailFragment fragment;

    RefundErrorListener(RefundReasonDetailFragment refundReasonDetailFragment) {
        fragment = refundReasonDetailFragment;
    }

    @Override
    public void onError(VolleyError volleyError) {
        Log.d("Refund", volleyError.toString());
        fragment.showNetworkError();
    }
}
