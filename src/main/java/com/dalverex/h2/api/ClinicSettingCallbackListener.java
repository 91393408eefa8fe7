/*
 * Passes the data of a successful clinic notification setting response to the result callback.
 * Failed responses are dropped silently, and no error is reported anywhere.
 */
package com.dalverex.h2.api;

import com.android.volley.Response.Listener;
import com.h2.model.api.ClinicNotificationSetting;
import com.h2.model.api.H2Response;
import com.h2.model.api.utils.H2ResponseUtils;

final class ClinicSettingCallbackListener implements Listener<H2Response<ClinicNotificationSetting>> {

    final ResultCallback<ClinicNotificationSetting> callback;

    ClinicSettingCallbackListener(ResultCallback<ClinicNotificationSetting> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(H2Response<ClinicNotificationSetting> response) {
        // A null callback makes the listener a no-op, and the success check is skipped as well.
        if (callback == null) return;
        if (H2ResponseUtils.isSuccessful(response)) {
            ClinicNotificationSetting s = response.getData();
            callback.onResult(s);
        }
    }

}
