/*
 * After a phone verification request succeeds, opens VerifyCodeActivity with the phone number and
 * scope, provided the login activity is still open. The response body is not read.
 */
package com.dalverex.h2;

import android.content.Intent;
import android.os.Bundle;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.SimpleResponse;

class PhoneVerifyResponseListener implements ResultCallback<SimpleResponse> {
	final LoginActivity loginActivity;
	final String phoneNumber;
	final String scope;

	PhoneVerifyResponseListener(LoginActivity loginActivity, String phoneNumber, String scope) {
		this.loginActivity = loginActivity;
		this.phoneNumber = phoneNumber;
		this.scope = scope;
	}

	@Override
	public void onResult(SimpleResponse simpleResponse) {
		if (loginActivity != null && !loginActivity.isFinishing()) {
			Bundle bundle = new Bundle();
			// The receiving screen must read these extras under the same "phone_number" and
			// "scope" keys.
			bundle.putString("phone_number", phoneNumber);
			bundle.putString("scope", scope);

			Intent intent = new Intent(loginActivity.getApplicationContext(), VerifyCodeActivity.class);
			intent.putExtras(bundle);
			loginActivity.startActivity(intent);
		}
	}
}
