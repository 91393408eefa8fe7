/*
 * After login it stores the access token. If the entered number matches the current user's phone,
 * it keeps local data and runs PendingDataSyncTask. Otherwise it clears any previous user's data
 * and fetches the new user's info.
 */
package com.dalverex.h2;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.LoginResponse;
import com.dalverex.h2.model.User;
import com.dalverex.h2.util.AppPreferences;
import com.h2.AccountManager;

class LoginResponseListener implements ResultCallback<LoginResponse> {
	final LoginActivity activity;

	LoginResponseListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(LoginResponse loginResponse) {
		AppPreferences.saveAccessToken(activity.getApplicationContext(), loginResponse.accessToken);

		User currentUser = AccountManager.getInstance().getCurrentUser();
		String newPhoneNumberStr = activity.emailEdit.getText().toString().trim();
		// The match ignores case and outer spaces, so " 12345 " equals "12345".
		if (currentUser != null && currentUser.getPhoneNumber().trim().equalsIgnoreCase(newPhoneNumberStr)) {
			new PendingDataSyncTask(activity).execute();
		} else {
			if (currentUser != null) {
				AccountManager.getInstance().clearAllUserData();
			}

			activity.fetchUserInfo();
		}
	}
}
