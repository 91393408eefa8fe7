/*
 * Volley error handler for login: shows a generic login-failed dialog unless the activity is
 * finishing, then dismisses the progress dialog.
 */
package com.dalverex.h2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

class LoginErrorListener2 implements Response.ErrorListener {

    final BaseLoginActivity activity;

    LoginErrorListener2(BaseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.isFinishing()) {
            DialogHelper.showDialog(activity, 0, activity.getResources()
                    .getString(R.string.login_failed), android.R.string.ok, null);
        }
        // This runs even while the activity is finishing.
        activity.progressDialog.dismissDialog();
    }

}
