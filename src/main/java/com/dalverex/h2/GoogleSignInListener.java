/*
 * Handles completion of the Firebase credential sign-in. On failure it logs the error and marks
 * login as failed. On success it starts a new thread running GoogleTokenFetcher, which reads this
 * listener's account and activity.
 */
package com.dalverex.h2;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

class GoogleSignInListener implements OnCompleteListener<AuthResult> {

    final BaseLoginActivity activity;
    final GoogleSignInAccount account;

    GoogleSignInListener(BaseLoginActivity activity, GoogleSignInAccount account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        Log.d("BaseLoginActivity", "signInWithCredential:onComplete:" + task.isSuccessful());
        if (!task.isSuccessful()) {
            // Sign in failed, print a message and change the failed UI
            Log.w("BaseLoginActivity", "signInWithCredential", task.getException());
            activity.handleLoginFailed();
        } else {
            // A separate thread is used because GoogleAuthUtil.getToken blocks and cannot run on
            // the main thread.
            new Thread(new GoogleTokenFetcher(this)).start();
        }
    }
}
