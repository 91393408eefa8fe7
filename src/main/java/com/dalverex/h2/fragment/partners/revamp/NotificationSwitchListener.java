/*
 * Reacts to either clinic notification switch being toggled. It builds a fresh setting from the
 * current state of both switches, saves it unless the device is offline, and records an analytics
 * event named after the switch and its new state.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.app.Activity;
import android.widget.CompoundButton;

import com.dalverex.h2.util.DialogHelper;
import com.h2.model.api.ClinicNotificationSetting;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ClinicNotificationSettingsFragment fragment;

    NotificationSwitchListener(ClinicNotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ClinicNotificationSetting requestSetting = new ClinicNotificationSetting();
        // Both values are read from the switches, so one save carries the full state, not only the
        // toggled switch.
        requestSetting.setNotificationEnabled(fragment.mNotificationSwitch.isChecked());
        requestSetting.setAutomatedAnalysisEnabled(fragment.mAutomatedAnalyticsSwitch.isChecked());
        Activity activity = fragment.getActivity();
        if (null != activity && !activity.isFinishing()) {
            // When offline the user is told, updateSwitches is called, and the method returns
            // before any analytics event is tracked.
            if (NetworkUtils.isNetworkUnavailable()) {
                DialogHelper.showMessage(activity, fragment.getString(R.string.notice_network_offline));
                fragment.updateSwitches();
                return;
            } else {
                fragment.saveSetting(requestSetting);
            }
        }

        // With no activity or a finishing one nothing is saved, yet the event below is still
        // tracked.
        switch (buttonView.getId()) {
            case R.id.switch_notification:
                if (fragment.mNotificationSwitch.isChecked()) {
                    fragment.trackEvent("enable_notifications");
                } else {
                    fragment.trackEvent("disable_notifications");
                }
                break;
            case R.id.switch_automatedAnalysis:
                if (fragment.mAutomatedAnalyticsSwitch.isChecked()) {
                    fragment.trackEvent("enable_analysis");
                } else {
                    fragment.trackEvent("disable_analysis");
                }
                break;
            default:
                break;
        }
    }
}
