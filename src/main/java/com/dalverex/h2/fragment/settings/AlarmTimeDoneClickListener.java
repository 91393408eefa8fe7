/*
 * Handles the cancel and done buttons of the alarm time picker. Done stores the picked value under
 * the alarm type that AlarmTimeTypeClickListener recorded in fragment.selectedTimeValue, refreshes
 * the labels, hides the picker, rebuilds the alarms and logs the pick; cancel only hides the
 * picker.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

class AlarmTimeDoneClickListener implements View.OnClickListener {

    final SettingAlarmTimeFragment fragment;

    AlarmTimeDoneClickListener(SettingAlarmTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel: {
                // Nothing is saved on this path, so the stored times stay as they were.
                fragment.animatePickerArea(false, 0);
                break;
            }
            case R.id.btn_done: {
                String eventLabel = "";
                int numberPickerValue = fragment.timePicker.getValue();
                // If selectedTimeValue matches none of the three ids, no preference is written and
                // eventLabel stays empty, though the labels, alarms and event still run.
                switch (fragment.selectedTimeValue) {

                    case R.id.setting_before_meal_alarm: {
                        AppPreferences.setAlertBm(numberPickerValue);
                        eventLabel = "before_meal_time";
                        break;
                    }
                    case R.id.setting_after_meal_alarm: {
                        AppPreferences.setAlertAm(numberPickerValue);
                        eventLabel = "after_meal_time";
                        break;
                    }
                    case R.id.setting_bedtime_alarm: {
                        AppPreferences.setAlertBedtime(numberPickerValue);
                        eventLabel = "bedtime_time";
                        break;
                    }
                }
                fragment.refreshTimeLabels();
                fragment.animatePickerArea(false, 0);

                // Runs after the preference write; every alarm is cancelled first, then scheduled
                // again.
                H2Utils.cancelAllAlarms(fragment.getActivity());
                H2Utils.scheduleAlarms(fragment.getActivity());

                Map<Integer, String> map = new HashMap<>();
                // Key 1 holds the picked value, e.g. "30" when the picker stood at 30.
                map.put(1, String.valueOf(numberPickerValue));
                Analytics.logEventWithParamsLegacy(fragment.getActivity(),
                        fragment.getTitle(),
                        Analytics.userAction,
                        Analytics.pick,
                        eventLabel,
                        null,
                        map);
                break;
            }
        }
    }
}
