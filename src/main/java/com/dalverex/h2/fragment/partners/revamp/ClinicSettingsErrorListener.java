/*
 * Handles a failed request for clinic notification settings: the progress dialog passed in at
 * construction is dismissed first, then the fragment shows a fixed message saying the settings
 * could not be fetched.
 */
package com.dalverex.h2.fragment.partners.revamp;

import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.customview.SyncProgressDialog;

class ClinicSettingsErrorListener implements ApiErrorListener {
    final ClinicNotificationSettingsFragment fragment;
    final SyncProgressDialog dialog;

    ClinicSettingsErrorListener(ClinicNotificationSettingsFragment fragment, SyncProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        dialog.dismissDialog();
        fragment.showError("Can't fetch the clinic notification settings");
    }
}
