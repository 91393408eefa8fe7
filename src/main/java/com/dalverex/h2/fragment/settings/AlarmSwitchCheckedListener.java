/*
 * Turns measurement alerts on or off from a switch, storing the flag, scheduling or cancelling
 * alarms to match, and logging the new state.
 */
package com.dalverex.h2.fragment.settings;

import android.widget.CompoundButton;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;

import java.util.HashMap;
import java.util.Map;

class AlarmSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SettingAlarmTimeFragment fragment;

    AlarmSwitchCheckedListener(SettingAlarmTimeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Holds the last logged value, "on" or "off"; it starts empty and is overwritten on each
     * change.
     */
    String state = "";

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The preference is written before alarms are touched, whichever way the switch moved.
        AppPreferences.setAlertMeasurementPlan(isChecked);
        if (isChecked) {
            H2Utils.scheduleAlarms(fragment.getActivity());
            state = "on";
        } else {
            H2Utils.cancelAllAlarms(fragment.getActivity());
            state = "off";
        }

        Map<Integer, String> map = new HashMap<>();
        // Key 2 holds the switch state.
        map.put(2, state);
        Analytics.logEventWithParamsLegacy(fragment.getActivity(),
                fragment.getTitle(),
                Analytics.userAction,
                Analytics.tap,
                "switch_alert",
                null,
                map);
    }
}
