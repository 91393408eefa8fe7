/*
 * Handles a failed settings fetch. It closes the loading dialog, shows the offline notice if the
 * fragment is still attached, and leaves the screen in every case.
 */
package com.dalverex.h2.fragment.partners;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

class LoadErrorListener implements ApiErrorListener {
  final NotificationSettingsFragment fragment;
  final SyncProgressDialog progressDialog;

  LoadErrorListener(NotificationSettingsFragment fragment, SyncProgressDialog progressDialog) {
    this.fragment = fragment;
    this.progressDialog = progressDialog;
  }

  @Override
  public void onError(VolleyError error) {
    progressDialog.dismissDialog();
    // getActivity() returns null once the fragment is detached. The message is then skipped, but
    // goBack still runs.
    if (fragment.getActivity() != null) {
      DialogHelper
          .showMessage(fragment.getActivity(), fragment.getString(R.string.notice_network_offline));
    }
    fragment.goBack();
  }
}
