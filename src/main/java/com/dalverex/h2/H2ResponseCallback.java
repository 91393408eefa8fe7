/*
 * Result callback for uploading a Steps record. A successful response stores the record's sync
 * date, formatted by DateUtils, as the last steps sync time; a failure is only logged.
 */
package com.dalverex.h2;

import com.h2.network.callback.ApiCallback;
import com.h2.model.api.H2Response;
import com.h2.model.api.Steps;
import com.h2.network.error.ResponseError;
import com.h2.util.DateUtils;
import com.h2.util.LogUtils;
import com.h2.util.UserPreferences;

class H2ResponseCallback implements ApiCallback<H2Response> {
    final MainActivity mainActivity;
    final Steps steps;

    H2ResponseCallback(MainActivity mainActivity, Steps steps) {
        this.mainActivity = mainActivity;
        this.steps = steps;
    }

    @Override
    public void onSuccess(H2Response response) {
        LogUtils.logVerbose("GoogleFit",
                "onSuccess) " + (response != null ? response.isSuccess() : "response is null"));
        // A null response, or one whose isSuccess is false, leaves the stored sync time unchanged.
        if (response != null && response.isSuccess()) {
            UserPreferences.setLastStepsSyncTime(DateUtils.formatDate(steps.getSyncDate()));
        }
    }

    @Override
    public void onFailure(ResponseError responseError) {
        LogUtils.logWarning("GoogleFit",
                "onFailure) " + responseError.getMessage());
    }
}
