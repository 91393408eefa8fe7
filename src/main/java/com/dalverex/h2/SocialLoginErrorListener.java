/*
 * Handles a failed social login request. It logs the error and signs out of providers when the
 * Google client is connected. It then dismisses the progress dialog and, unless the activity is
 * finishing, shows a login-failed dialog.
 */
package com.dalverex.h2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

class SocialLoginErrorListener implements Response.ErrorListener {

    final BaseLoginActivity activity;

    SocialLoginErrorListener(BaseLoginActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error != null) {
            Log.e("BaseLoginActivity", "sendSNSUserInfoToH2Server] " + error.getLocalizedMessage());
        }
        if (activity.googleApiClient != null && activity.googleApiClient.isConnected()) {
            activity.signOutFromProviders();
        }

        // progressDialog is used without a null check, so it must already exist when this listener
        // runs.
        activity.progressDialog.dismissDialog();
        // No dialog is shown on a finishing activity, because its window may already be going
        // away.
        if (!activity.isFinishing()) {
            DialogHelper.showDialog(activity, 0, activity.getResources().getString(R.string.login_failed), android.R.string.ok, null);
        }
    }
}
