/*
 * Logs the outcome of the step-count recording subscription that GoogleFitManager.subscribe
 * starts, and takes no other action.
 */
package com.h2.fit;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.h2.util.LogUtils;

/**
 * Logs the result of the step count subscription.
 */
class SubscribeCallback implements ResultCallback<Status> {

    final GoogleFitManager manager;

    SubscribeCallback(GoogleFitManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Status status) {
        LogUtils.logVerbose(GoogleFitManager.TAG, "<- subscribe onResult) " + status);
        if (status.isSuccess()) {
            // A success status with code -5001 is logged as an existing subscription instead of a
            // new one.
            if (status.getStatusCode() == -5001) {
                LogUtils.logInfo(GoogleFitManager.TAG, "\tExisting subscription for activity detected.");
            } else {
                LogUtils.logInfo(GoogleFitManager.TAG, "\tSuccessfully subscribed!");
            }
        } else {
            // A failed subscription is only logged as a warning and is not retried here.
            LogUtils.logWarning(GoogleFitManager.TAG, "\tThere was a problem subscribing.");
        }
    }
}
