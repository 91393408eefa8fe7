/*
 * Error callback for a clinic-settings request that dismisses the supplied progress dialog and
 * then calls updateSwitches on the fragment, showing no error message to the user.
 */
package com.dalverex.h2.fragment.partners.revamp;

import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.customview.SyncProgressDialog;

class ClinicSettingsFallbackErrorListener implements ApiErrorListener {
    final ClinicNotificationSettingsFragment fragment;
    final SyncProgressDialog dialog;

    ClinicSettingsFallbackErrorListener(ClinicNotificationSettingsFragment fragment, SyncProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        dialog.dismissDialog();
        fragment.updateSwitches();
    }
}
