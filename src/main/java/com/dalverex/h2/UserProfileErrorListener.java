/*
 * Error handler for the user profile fetch. It logs the Volley message and dismisses the given
 * progress dialog while the given activity is open. It makes no other change and does not retry.
 */
package com.dalverex.h2;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.h2.util.LogUtils;

class UserProfileErrorListener implements ApiErrorListener {
    final MainActivity mainActivity;
    final Activity activity;
    final SyncProgressDialog progressDialog;

    UserProfileErrorListener(MainActivity mainActivity, Activity activity,
            SyncProgressDialog progressDialog) {
        this.mainActivity = mainActivity;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onError(VolleyError volleyError) {
        LogUtils.logInfo("fetchUserProfile", "new app log error: "
                + volleyError.getMessage());

        // The check uses the activity field, not mainActivity.
        if (activity != null && !activity.isFinishing()) {
            progressDialog.dismissDialog();
        }
    }
}
