/*
 * Login error handler that hides the progress dialog and, if the screen is still open, shows an OK
 * dialog with a region-specific failure message.
 */
package com.dalverex.h2;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalverex.h2.region.Region;
import com.dalverex.h2.region.ServerConfig;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

class LoginFailureListener implements Response.ErrorListener {
	final LoginActivity activity;

	LoginFailureListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		activity.progressDialog.dismissDialog();
		if (activity != null && !activity.isFinishing()) {
			View.OnClickListener listener = null;
			// The China region gets the phone-number login text; every other region gets the
			// generic login_failed text.
			int errorMessageId = ServerConfig.region == Region.CHINA ? R.string.phone_number_login_failed_text : R.string.login_failed;
			DialogHelper.showDialog(activity, 0, activity.getResources().getString(errorMessageId),
					android.R.string.ok, listener);
		}
	}
}
