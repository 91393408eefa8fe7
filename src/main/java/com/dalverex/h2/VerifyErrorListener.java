/*
 * Handles a failed verification call: while VerifyCodeActivity is alive it dismisses the progress
 * dialog and shows a verify-failed dialog whose close button logs a "Forget_Password" event.
 */
package com.dalverex.h2;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

class VerifyErrorListener implements ApiErrorListener {

    final VerifyCodeActivity activity;
    final SyncProgressDialog dialog;

    VerifyErrorListener(VerifyCodeActivity activity, SyncProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onError(VolleyError error) {
        // Same flow as RegistrationErrorListener except for the close button's event category.
        if (activity != null && !activity.isFinishing()) {
            dialog.dismissDialog();
            DialogHelper.showDialog(activity, 0,
                    activity.getResources().getString(R.string.verify_fail),
                    R.string.close, new CloseFailedVerificationClickListener(this));
        }
    }

}
