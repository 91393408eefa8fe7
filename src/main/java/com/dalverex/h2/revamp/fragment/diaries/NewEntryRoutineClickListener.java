/*
 * One click handler serves a daily-routine settings screen and chooses its action by the clicked
 * view's id. Cancel hides the footer and resets the pickers, while done hides the footer, stores
 * the picked time and logs a confirm tap. The ok button copies the five routine times into the
 * user setting, saves it locally and remotely, reschedules alarms and forwards the click to the
 * fragment's optional listener.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

class NewEntryRoutineClickListener implements View.OnClickListener {
    final NewEntrySettingDailyRoutineFragment fragment;

    NewEntryRoutineClickListener(NewEntrySettingDailyRoutineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Views with any other id are ignored.
        switch (v.getId()) {
            case R.id.btn_cancel:
                fragment.animateFooter(
                        false);
                fragment.updatePickers();
                break;
            case R.id.btn_done:
                fragment.animateFooter(
                        false);
                fragment.saveSelectedTime();
                // The fragment title is used as the analytics category, so the event is skipped
                // when no title is set.
                if (fragment.getTitle() != null) {
                    Analytics.logEventLegacy(fragment.getActivity(), fragment.getTitle(),
                            Analytics.userAction, Analytics.input, "confirm", null);
                }
                break;
            case R.id.daily_routine_ok:
                UserSetting userSetting = AppPreferences.getUserSetting();
                // Each routine field takes the displayed label text as it is, so the times are
                // stored in whatever format the labels show.
                userSetting.routine.wakeUp = fragment.wakeUpValue.getText().toString();
                userSetting.routine.breakfast = fragment.breakfastValue.getText().toString();
                userSetting.routine.lunch = fragment.lunchValue.getText().toString();
                userSetting.routine.dinner = fragment.dinnerValue.getText().toString();
                userSetting.routine.bedTime = fragment.bedValue.getText().toString();
                AppPreferences.saveUserSetting(userSetting, false);
                // All alarms are cancelled and then scheduled again after the local save, so
                // alarms set for the old routine times do not stay alongside the new ones.
                H2Utils.cancelAllAlarms(fragment.getActivity());
                H2Api.saveUserSetting(fragment.getActivity(), userSetting);
                H2Utils.scheduleAlarms(fragment.getActivity());
                // The fragment's listener is optional; when it is set it receives the same view,
                // so it sees daily_routine_ok as the id.
                if (fragment.clickListener != null) {
                    fragment.clickListener.onClick(v);
                }
                break;
        }
    }
}
