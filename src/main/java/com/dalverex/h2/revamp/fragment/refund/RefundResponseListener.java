/*
 * Success callback for the refund update request, which moves the detail fragment to the complete
 * screen or reports failure.
 */
package com.dalverex.h2.revamp.fragment.refund;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class RefundResponseListener implements Response.Listener<JSONObject> {
    final RefundReasonDetailFragment fragment;

    RefundResponseListener(RefundReasonDetailFragment refundReasonDetailFragment) {
        fragment = refundReasonDetailFragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Only an explicit status of 0 counts as success. A missing status or any other value,
            // such as 1, shows the same dialog as a network failure.
            if (response.has("status") && response.getInt("status") == 0) {
                fragment.navigateTo(RefundCompleteFragment.class.getName());
            } else {
                Log.d("Refund", "Refund fail");
                fragment.showNetworkError();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
