/*
 * Receives the fetched notification setting, closes the loading dialog, and installs the result as
 * the fragment's working copy before showing it.
 */
package com.dalverex.h2.fragment.partners;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.model.FriendNotificationSetting;

class LoadSuccessListener implements ResultCallback<FriendNotificationSetting> {
  final NotificationSettingsFragment fragment;
  final SyncProgressDialog progressDialog;

  LoadSuccessListener(NotificationSettingsFragment fragment, SyncProgressDialog progressDialog) {
    this.fragment = fragment;
    this.progressDialog = progressDialog;
  }

  @Override
  public void onResult(FriendNotificationSetting result) {
    progressDialog.dismissDialog();
    // A null result counts as a failed load, and the screen is left.
    if (result != null) {
      fragment.friendSetting = result;
      // Passing false keeps the values that were just loaded from being sent straight back to the
      // server.
      fragment.applySettings(result, false);
    } else {
      fragment.goBack();
    }
  }
}
