/*
 * Handles the daily routine screen's picker footer buttons and its OK button. Done and Cancel both
 * hide the footer; Done also applies the picked time and logs a confirmation. OK writes the five
 * displayed times into the user setting, saves it locally and through the API, and rebuilds the
 * reminder alarms. Views with other ids do nothing.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

class DailyRoutineActionClickListener implements View.OnClickListener {
    final DailyRoutineFragment fragment;

    DailyRoutineActionClickListener(DailyRoutineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                fragment.animateFooter(false);
                fragment.applyPickedTime();
                if (fragment.getTitle() != null) {
                    Analytics.logEventLegacy(fragment.getActivity(), fragment.getTitle(),
                            Analytics.userAction, Analytics.input, "confirm", null);
                }
                break;

            case R.id.btn_cancel:
                fragment.animateFooter(false);
                // Cancel refreshes the pickers instead of applying their time.
                fragment.updatePickers();
                break;

            case R.id.daily_routine_ok:
                // The routine fields take the displayed text exactly as shown.
                UserSetting userSetting = AppPreferences.getUserSetting();
                userSetting.routine.wakeUp = fragment.wakeUpValue.getText().toString();
                userSetting.routine.breakfast = fragment.breakfastValue.getText().toString();
                userSetting.routine.lunch = fragment.lunchValue.getText().toString();
                userSetting.routine.dinner = fragment.dinnerValue.getText().toString();
                userSetting.routine.bedTime = fragment.bedValue.getText().toString();

                AppPreferences.saveUserSetting(userSetting, false);

                // cancelAllAlarms runs before the API call and scheduleAlarms after it, both after
                // the new routine has been saved to preferences.
                H2Utils.cancelAllAlarms(fragment.getActivity());
                H2Api.saveUserSetting(fragment.getActivity(), userSetting);
                H2Utils.scheduleAlarms(fragment.getActivity());

                // The optional action bar listener gets the same view once these calls have
                // returned.
                if (fragment.actionBarListener != null) {
                    fragment.actionBarListener.onClick(v);
                }
                break;
        }
    }
}
