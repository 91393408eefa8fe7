/*
 * Result handler for a profile abuse report. Success and failure are both only logged at verbose
 * level with the message, and no UI state or dialog changes.
 */
package com.h2.activity;

import com.h2.model.api.H2Response;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.util.LogUtils;

class PeerProfileReportCallback implements ApiCallback<H2Response> {
    final PeerProfileReportClick parent;

    PeerProfileReportCallback(PeerProfileReportClick parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(H2Response h2Response) {
        LogUtils.logVerbose(PeerProfileActivity.TAG, "abuse profile onSuccess: " + h2Response.getMessage());
    }

    @Override
    public void onFailure(ResponseError responseError) {
        LogUtils.logVerbose(PeerProfileActivity.TAG, "abuse profile onFailure: " + responseError.getMessage());
    }
}
