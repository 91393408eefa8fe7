/*
 * Opens the daily routine info screen, passing the routine times as they are currently displayed,
 * whether or not they have been confirmed with OK.
 */
package com.dalverex.h2.fragment.settings;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;

class DailyRoutineInfoClickListener implements View.OnClickListener {
    final DailyRoutineFragment fragment;

    DailyRoutineInfoClickListener(DailyRoutineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The loaded setting is overwritten with the displayed times but never passed to
        // saveUserSetting here. It travels only as the serialized "key_current_setting" argument.
        UserSetting userSetting = AppPreferences.getUserSetting();
        userSetting.routine.wakeUp = fragment.wakeUpValue.getText().toString();
        userSetting.routine.breakfast = fragment.breakfastValue.getText().toString();
        userSetting.routine.lunch = fragment.lunchValue.getText().toString();
        userSetting.routine.dinner = fragment.dinnerValue.getText().toString();
        userSetting.routine.bedTime = fragment.bedValue.getText().toString();

        Bundle args = new Bundle();
        args.putSerializable("key_current_setting", userSetting);
        fragment.navigateTo(DailyRoutineInfoFragment.class.getName(), args);

        // The analytics event is logged after navigation and is skipped when the fragment has no
        // title.
        if (fragment.getTitle() != null) {
            Analytics.logEventLegacy(fragment.getActivity(), fragment.getTitle(),
                    Analytics.userAction, Analytics.tap, "daily_routine_info", null);
        }
    }
}
