/*
 * Closes the updating dialog once the server accepts a settings update; the response is not read.
 */
package com.dalverex.h2.fragment.partners;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.model.SimpleResponse;

class SaveSuccessListener implements ResultCallback<SimpleResponse> {
  final NotificationSettingsFragment fragment;
  final SyncProgressDialog progressDialog;

  SaveSuccessListener(NotificationSettingsFragment fragment, SyncProgressDialog progressDialog) {
    this.fragment = fragment;
    this.progressDialog = progressDialog;
  }

  @Override
  public void onResult(SimpleResponse result) {
    // Nothing else is needed here, because the views already show the new values before the save
    // is sent.
    progressDialog.dismissDialog();
  }
}
