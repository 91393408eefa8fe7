/*
 * Turns the reply to the plan request into a dialog: a status of 0 shows the waitlist success
 * dialog, anything else the network error dialog with false.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseResponseListener implements Response.Listener<JSONObject> {
    final PurchasePlanClick parent;

    PurchaseResponseListener(PurchasePlanClick parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(JSONObject obj) {
        try {
            // has is checked first so a reply without status goes to the error dialog instead of
            // throwing; the catch only sees a non-numeric status.
            if (obj.has("status") && obj.getInt("status") == 0) {
                parent.fragment.showWaitlistSuccessDialog(parent.activity);
            } else {
                parent.fragment.showNetworkErrorDialog(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
