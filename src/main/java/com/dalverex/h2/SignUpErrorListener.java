/*
 * Volley error handler for SignUpActivity: while the activity is alive it dismisses the progress
 * dialog and toasts the localized error message; otherwise it does nothing.
 */
package com.dalverex.h2;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SignUpErrorListener implements Response.ErrorListener {

    final SignUpActivity activity;

    SignUpErrorListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity != null && !activity.isFinishing()) {
            activity.progressDialog.dismissDialog();
            Toast.makeText(activity, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
