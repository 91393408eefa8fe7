package com.dalverex.h2;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.LoginResponse;
import com.dalverex.h2.util.AppPreferences;
import com.h2.AccountManager;

/**
 * Login success handler that discards the previous account's local data, keeps the new access
 * token and loads the new user's info.
 */
class BaseLoginCallback implements ResultCallback<LoginResponse> {
	final BaseLoginActivity activity;

	BaseLoginCallback(BaseLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(LoginResponse loginResponse) {
		// Clearing comes first so fetchUserInfo does not merge into the old account's records.
		AccountManager.getInstance().clearAllUserData();
		AppPreferences.saveAccessToken(activity.getApplicationContext(), loginResponse.accessToken);
		activity.fetchUserInfo();
	}
}
