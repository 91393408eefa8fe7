/*
 * Shows a fixed "get sms error" toast when the SMS request fails, ignoring the error details,
 * unless the activity is null or finishing.
 */
package com.dalverex.h2;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class SmsErrorListener implements ApiErrorListener {

    final VerifyCodeActivity activity;

    SmsErrorListener(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, "get sms error", Toast.LENGTH_LONG).show();
        }
    }

}
