/*
 * Success callback for loading clinic notification settings. It dismisses the progress dialog,
 * then either stores the loaded setting on the fragment and wires up both switches, or shows the
 * offline notice when the result is null.
 */
package com.dalverex.h2.fragment.partners.revamp;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.h2.model.api.ClinicNotificationSetting;
import com.evvezo.cn.android.h2syncapp.R;

class ClinicSettingsLoadListener implements ResultCallback<ClinicNotificationSetting> {
    final ClinicNotificationSettingsFragment fragment;
    final SyncProgressDialog dialog;

    ClinicSettingsLoadListener(ClinicNotificationSettingsFragment fragment, SyncProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onResult(ClinicNotificationSetting result) {
        dialog.dismissDialog();
        // A null result is reported with the network-offline string rather than a generic error,
        // and fragment.setting keeps its previous value.
        if (result != null) {
            fragment.setting = result;
            fragment.updateSwitches();
            // The listeners are attached only after updateSwitches has run, so checked-state
            // changes made during that call reach no listener set here; both switches share the
            // same listener.
            fragment.mAutomatedAnalyticsSwitch.setOnCheckedChangeListener(fragment.switchChangeListener);
            fragment.mNotificationSwitch.setOnCheckedChangeListener(fragment.switchChangeListener);
        } else {
            fragment.showError(fragment.getString(R.string.notice_network_offline));
        }
    }
}
