/*
 * Handles a Google API status result for the Fit screen by resetting the connect button label,
 * clearing the user's stored connected account and disconnecting the Fit client.
 */
package com.h2.activity;

import com.google.android.gms.common.api.Status;
import com.h2.util.UserPreferences;
import com.evvezo.cn.android.h2syncapp.R;

class FitStatusCallback implements com.google.android.gms.common.api.ResultCallback<Status> {
  final GoogleFitActivity activity;

  FitStatusCallback(GoogleFitActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(Status status) {
    // The label resets only for a non-null status that reports success.
    if (status != null && status.isSuccess()) {
      this.activity.mConnectButtonTextView.setText(R.string.fit_connect);
    }
    // This step and the disconnect run whatever the status was, so a failed or null status still
    // leaves the account blank and the client disconnected.
    UserPreferences.setConnectedAccount(this.activity.userId, "");
    this.activity.fitClient.disconnect();
  }
}
