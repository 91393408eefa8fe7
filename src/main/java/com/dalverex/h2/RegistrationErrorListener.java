/*
 * Handles a failed registration call on the verify-code screen by dismissing the progress dialog
 * and showing a verify-failed dialog whose close button logs an event.
 */
package com.dalverex.h2;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

class RegistrationErrorListener implements ApiErrorListener {

    final VerifyCodeActivity activity;
    final SyncProgressDialog dialog;

    RegistrationErrorListener(VerifyCodeActivity activity, SyncProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onError(VolleyError error) {
        // Once the activity is finishing nothing runs, so no dialog is shown over a closing
        // screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        dialog.dismissDialog();
        DialogHelper.showDialog(activity, 0,
                activity.getResources().getString(R.string.verify_fail),
                R.string.close, new RegistrationCloseClickListener(this));
    }

}
