/*
 * Opens the alarm time picker for one alarm type. The tapped view's id is stored in
 * fragment.selectedTimeValue, which AlarmTimeDoneClickListener later reads to decide which
 * preference to write; the picker gets that type's title and stored value before it is shown.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;

class AlarmTimeTypeClickListener implements View.OnClickListener {

    final SettingAlarmTimeFragment fragment;

    AlarmTimeTypeClickListener(SettingAlarmTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectedTimeValue = v.getId();

        // The range 0 to 120 is set for every type before the stored value is applied.
        fragment.timePicker.setMinValue(0);
        fragment.timePicker.setMaxValue(120);

        String eventLabel = "";
        // An id outside the three cases leaves the title unchanged, skips setValue and logs an
        // empty label.
        switch (v.getId()) {
            case R.id.setting_before_meal_alarm: {
                fragment.pickerTitleTextView.setText(fragment.getString(R.string.before_meal));
                fragment.timePicker.setValue(AppPreferences.getAlertBm());
                eventLabel = "before_meal_alert";
                break;
            }
            case R.id.setting_after_meal_alarm: {
                fragment.pickerTitleTextView.setText(fragment.getString(R.string.after_meal));
                fragment.timePicker.setValue(AppPreferences.getAlertAm());
                eventLabel = "after_meal_alert";
                break;
            }
            case R.id.setting_bedtime_alarm: {
                fragment.pickerTitleTextView.setText(fragment.getString(R.string.bedtime));
                fragment.timePicker.setValue(AppPreferences.getAlertBedtime());
                eventLabel = "bedtime_alert";
                break;
            }
        }

        // The id passed here is the same one saved in selectedTimeValue above.
        fragment.animatePickerArea(true, v.getId());

        Analytics.logEventLegacy(fragment.getActivity(),
                fragment.getTitle(),
                Analytics.userAction,
                Analytics.tap,
                eventLabel,
                null);
    }
}
