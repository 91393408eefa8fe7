/*
 * Hands a failed payment request to the payment fragment's showProcessingError without reading the
 * VolleyError.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class PaymentErrorListener implements ApiErrorListener {
    final CoachingPaymentFragment fragment;

    PaymentErrorListener(CoachingPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError volleyError) {
        fragment.showProcessingError();
    }
}
