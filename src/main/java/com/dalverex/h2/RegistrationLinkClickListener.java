/*
 * Opens the sign-up screen, finishes the login screen and records a "registration_link" login
 * event. Since finish only schedules the close, the tracking call still runs.
 */
package com.dalverex.h2;

import android.content.Intent;
import android.view.View;

class RegistrationLinkClickListener implements View.OnClickListener {
	final LoginActivity activity;

	RegistrationLinkClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(), SignUpActivity.class);
		activity.startActivity(intent);
		activity.finish();
		activity.trackLoginEvent("registration_link");
	}
}
