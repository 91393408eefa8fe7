package com.dalverex.h2;

/**
 * Marks login failed, then signs out providers when googleApiClient exists and i() returns true.
 */
class LoginErrorListener3 implements com.android.volley.w {

    final BaseLoginActivity activity;

    LoginErrorListener3(BaseLoginActivity activity) {

        this.activity = activity;
    }

    @Override
    public void a(com.android.volley.ac ex) {
        activity.handleLoginFailed();
        if (activity.googleApiClient != null && activity.googleApiClient.i()) {
            activity.signOutFromProviders();
        }
    }
}
