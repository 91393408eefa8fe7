/*
 * Shows the Volley error message in a long toast, but only while the login activity exists and is
 * not finishing.
 */
package com.dalverex.h2;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class LoginErrorListener implements ApiErrorListener {
	final LoginActivity activity;

	LoginErrorListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(VolleyError volleyError) {
		if (activity != null && !activity.isFinishing()) {
			Toast.makeText(activity.getApplicationContext(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
