package com.dalverex.h2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Marks login failed, then signs out providers when googleApiClient exists and is connected.
 */
class LoginErrorListener3 implements Response.ErrorListener {

    final BaseLoginActivity activity;

    LoginErrorListener3(BaseLoginActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError ex) {
        activity.handleLoginFailed();
        if (activity.googleApiClient != null && activity.googleApiClient.isConnected()) {
            activity.signOutFromProviders();
        }
    }
}
