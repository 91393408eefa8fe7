/*
 * Connection listener installed by ReadStepDataTask that starts the step read once the Fit APIs
 * can be used. The array holds the task's start and end times at indexes 0 and 1. Suspension and
 * failure are ignored, so a failed connection leads to no StepsCallback call.
 */
package com.h2.fit;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.h2.util.LogUtils;

class ReadConnectionListener implements FitConnectionListener {

    final ReadStepDataTask task;
    final Long[] array;

    ReadConnectionListener(ReadStepDataTask task, Long[] array) {
        this.task = task;
        this.array = array;
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        if (task.manager.isFitnessApiConnected()) {
            task.postReadData(array[0], array[1]);
        } else {
            // If the silent sign-in finished at once, the read starts here; otherwise
            // SignInResultCallback continues the flow when the result arrives.
            OptionalPendingResult<GoogleSignInResult> pendingResult = task.manager.silentSignIn(new SignInResultCallback(this));
            if (pendingResult.isDone()) {
                LogUtils.logVerbose("GoogleFit", "\t\timmediate result available");
                // immediate result is available
                task.postReadData(array[0], array[1]);
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }
}
