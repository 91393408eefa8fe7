/*
 * Handles a network error on the course subscription request. It logs the Volley message under the
 * "ApiHelper " tag, closes the loading dialog and shows the upgrade failure, the same outcome as
 * CourseSubscriptionListener's failure branches.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class CourseSubscriptionErrorListener implements ApiErrorListener {

    final ChatFragment fragment;

    CourseSubscriptionErrorListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError e) {
        Log.i("ApiHelper ", "fetch subscription error: " + e.getMessage());
        fragment.loadingDialog.dismissDialog();
        fragment.showUpgradeFailure();
    }
}
