/*
 * Receives the outcome of the request that GoogleFitManager.disableFit starts, logs success or
 * failure under the manager's tag, and then passes the same status on to the caller's callback.
 */
package com.h2.fit;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.h2.util.LogUtils;

/**
 * Logs the result of disabling Google Fit and forwards it to the given callback.
 */
class DisableFitCallback implements ResultCallback<Status> {

    final GoogleFitManager manager;
    final ResultCallback<Status> callback;

    DisableFitCallback(GoogleFitManager manager, ResultCallback<Status> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(Status status) {
        LogUtils.logVerbose(GoogleFitManager.TAG, "<- disableFit onResult) " + status);

        if (status.isSuccess()) {
            LogUtils.logInfo(GoogleFitManager.TAG, "\tGoogle Fit disabled");
        } else {
            LogUtils.logError(GoogleFitManager.TAG, "\tGoogle Fit wasn't disabled!");
        }

        // A null callback is allowed, and then the status is only logged.
        if (callback != null) {
            callback.onResult(status);
        }
    }
}
