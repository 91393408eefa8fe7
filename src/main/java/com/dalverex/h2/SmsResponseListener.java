/*
 * Starts the resend countdown on VerifyCodeActivity once the SMS request succeeds, unless the
 * activity is gone or finishing; the response is not read.
 */
package com.dalverex.h2;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.SimpleResponse;

class SmsResponseListener implements ResultCallback<SimpleResponse> {

    final VerifyCodeActivity activity;

    SmsResponseListener(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SimpleResponse response) {
        if (activity != null && !activity.isFinishing()) {
            activity.startCountdown();
        }
    }

}
