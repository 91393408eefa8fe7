/*
 * On a sign-up API error, shows the error message as a long toast through the application context,
 * unless the activity is null or finishing.
 */
package com.dalverex.h2;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class RegisterErrorListener implements ApiErrorListener {

    final SignUpActivity activity;

    RegisterErrorListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
