/*
 * Throttled click handler that shows the progress dialog with a timeout, then forwards the click
 * to the activity's Facebook login button.
 */
package com.dalverex.h2;

import android.view.View;

class FacebookLoginClickListener extends com.h2.view.listener.ThrottledClickListener {
	final BaseLoginActivity activity;
	
	FacebookLoginClickListener(BaseLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onThrottledClick(View v) {
		activity.progressDialog.showWithTimeout(false);
		activity.facebookLoginButton.performClick();
	}
}
