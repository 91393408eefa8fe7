/*
 * On a login response, dismisses the progress dialog, posts a LoginEvent carrying the response on
 * the default EventBus and finishes VerifyCodeActivity.
 */
package com.dalverex.h2;

import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.model.LoginResponse;
import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.event.LoginEvent;

import de.greenrobot.event.EventBus;

class VerifySuccessListener implements ResultCallback<LoginResponse> {

    final VerifyCodeActivity activity;
    final SyncProgressDialog dialog;

    VerifySuccessListener(VerifyCodeActivity activity, SyncProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(LoginResponse response) {
        dialog.dismissDialog();
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setLoginResponse(response);
        EventBus.getDefault().post(loginEvent);
        activity.finish();
    }

}
