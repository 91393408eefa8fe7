/*
 * After the sign-up request succeeds, opens VerifyCodeActivity with the phone number and scope as
 * "phone_number" and "scope" extras. The response body is ignored, and SignUpActivity stays open
 * beneath it.
 */
package com.dalverex.h2;

import android.content.Intent;
import android.os.Bundle;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.SimpleResponse;

class SignUpResponseListener implements ResultCallback<SimpleResponse> {

    final SignUpActivity activity;
    final String phoneNumber;
    final String scope;

    SignUpResponseListener(SignUpActivity activity, String phoneNumber, String scope) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.scope = scope;
    }

    @Override
    public void onResult(SimpleResponse response) {
        // Skipped when the activity is null or finishing, so no screen starts from a closed
        // sign-up.
        if (activity != null && !activity.isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putString("phone_number", phoneNumber);
            bundle.putString("scope", scope);
            Intent intent = new Intent(activity.getApplicationContext(), VerifyCodeActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

}
