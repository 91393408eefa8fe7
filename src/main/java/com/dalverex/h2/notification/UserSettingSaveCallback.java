/*
 * Handles user settings fetched by NotificationHelper's target-range refresh. It cancels alarms,
 * saves the settings to AppPreferences and schedules alarms again, in that order. It then posts a
 * DiaryChangedEvent2 on the default EventBus for any subscribers to react to.
 */
package com.dalverex.h2.notification;

import android.content.Context;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.event.DiaryChangedEvent2;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;

import de.greenrobot.event.EventBus;

final class UserSettingSaveCallback implements ResultCallback<UserSetting> {
    final Context context;

    UserSettingSaveCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(UserSetting userSettings) {
        H2Utils.cancelAllAlarms(context);
        AppPreferences.saveUserSetting(userSettings, false);
        H2Utils.scheduleAlarms(context);
        EventBus.getDefault().post(new DiaryChangedEvent2());
    }
}
