/*
 * Logs whether cancelling the step-count recording subscription succeeded. It is attached by
 * GoogleFitManager.unsubscribe and takes no other action.
 */
package com.h2.fit;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.h2.util.LogUtils;

/**
 * Logs the result of cancelling the recording subscription.
 */
class UnsubscribeCallback implements ResultCallback<Status> {

    final GoogleFitManager manager;

    UnsubscribeCallback(GoogleFitManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Status status) {
        // Every status is first logged verbosely, then at info or error level depending on
        // success.
        LogUtils.logVerbose(GoogleFitManager.TAG, "<- unsubscribe onResult) " + status);

        if (status.isSuccess()) {
            // Subscription removed
            LogUtils.logInfo(GoogleFitManager.TAG, "\tCanceled subscriptions!");
        } else {
            LogUtils.logError(GoogleFitManager.TAG, "\tFailed to cancel subscriptions!");
        }
    }
}
