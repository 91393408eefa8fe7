/*
 * Handles a failed plan request: logs the Volley error message, closes the flow's loading dialog
 * and shows the upgrade-failure dialog.
 */
package com.dalverex.h2.launch;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class SubscriptionErrorListener implements ApiErrorListener {
    final SubscriptionFlow owner;

    SubscriptionErrorListener(SubscriptionFlow flow) {
        owner = flow;
    }

    @Override
    public void onError(VolleyError error) {
        Log.i("ApiHelper ", "fetch subscription error: " + error.getMessage());

        owner.loadingDialog.dismissDialog();
        owner.showUpgradeFailure();
    }
}
