package com.h2.activity;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.h2.util.LogUtils;

/**
 * Handles the silent sign-in result, passing it to the activity before any client calls.
 */
class SilentSignInCallback implements com.google.android.gms.common.api.ResultCallback<GoogleSignInResult> {
  final GoogleFitActivity activity;

  SilentSignInCallback(GoogleFitActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(GoogleSignInResult signInResult) {
    LogUtils.logVerbose(GoogleFitActivity.TAG, "<- silentSignIn onResult) " + signInResult);
    this.activity.handleSignIn(signInResult);
    // Only after a successful sign-in, and only while the Fitness APIs are not connected, is the
    // client disconnected and connected again.
    if (signInResult.isSuccess() && !this.activity.fitClient.isFitnessApiConnected()) {
      this.activity.fitClient.disconnect();
      this.activity.fitClient.connect();
    }
  }
}
