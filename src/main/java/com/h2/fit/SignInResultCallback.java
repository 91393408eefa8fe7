/*
 * Continues a read after an asynchronous silent sign-in. On failure it disconnects and ends the
 * flow with no StepsCallback call. On success without the Fit APIs it reconnects, so
 * ReadConnectionListener.onConnected runs again. On success with the Fit APIs it starts the read
 * with the stored range.
 */
package com.h2.fit;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ResultCallback;
import com.h2.util.LogUtils;

class SignInResultCallback implements ResultCallback<GoogleSignInResult> {

    final ReadConnectionListener outer;

    SignInResultCallback(ReadConnectionListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(GoogleSignInResult googleSignInResult) {
        LogUtils.logVerbose("GoogleFit", "\t\tgoogleSignInResult.isSuccess: " + googleSignInResult.isSuccess());
        if (!googleSignInResult.isSuccess()) {
            // disconnect
            outer.task.manager.disconnect();
        } else if (!outer.task.manager.isFitnessApiConnected()) {
            // disconnect and connect again
            outer.task.manager.disconnect();
            outer.task.manager.connect();
        } else {
            // process read data
            outer.task.postReadData(outer.array[0], outer.array[1]);
        }
    }
}
