package com.dalverex.h2.fragment.partners.revamp;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.h2.model.api.ClinicNotificationSetting;

/**
 * After a save, the returned setting replaces fragment.setting. A null result keeps the previous setting, and
 * the switches are not redrawn.
 */
class ClinicSettingsStoreCallback implements ResultCallback<ClinicNotificationSetting> {
    final ClinicNotificationSettingsFragment fragment;
    final SyncProgressDialog dialog;

    ClinicSettingsStoreCallback(ClinicNotificationSettingsFragment fragment, SyncProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onResult(ClinicNotificationSetting result) {
        dialog.dismissDialog();
        if (result != null) {
            fragment.setting = result;
        }
    }
}
