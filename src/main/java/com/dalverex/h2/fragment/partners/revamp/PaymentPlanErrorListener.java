/*
 * Handles a network error on the payment plan request. It logs the Volley message under the
 * "ApiHelper " tag, closes the fragment's loading dialog and shows the upgrade failure.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class PaymentPlanErrorListener implements ApiErrorListener {

    final ChatFragment fragment;

    PaymentPlanErrorListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError e) {
        Log.i("ApiHelper ", "fetch subscription error: " + e.getMessage());
        fragment.loadingDialog.dismissDialog();
        fragment.showUpgradeFailure();
    }
}
