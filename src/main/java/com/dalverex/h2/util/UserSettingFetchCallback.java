/*
 * Reconciles the fetched user setting with the stored one. When their creation times are equal,
 * the local setting is kept and uploaded, and UserSettingUpdateListener finishes the sync. When
 * the local creation time is missing or earlier, the server setting replaces the local one and the
 * completion callback runs at once. Alarms are cancelled and rescheduled around each save, and a
 * data sync follows unless the user is logged out.
 */
package com.dalverex.h2.util;

import android.content.Context;

import com.dalverex.h2.CompletionCallback;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.UserSetting;

final class UserSettingFetchCallback implements ResultCallback<UserSetting> {

    final Context context;

    final CompletionCallback listener;

    UserSettingFetchCallback(Context context, CompletionCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResult(UserSetting result) {
        // After logout, nothing is saved, no alarms change and no data sync starts.
        if (AppPreferences.isLoggedOut()) {
            return;
        }

        UserSetting localUserSetting = AppPreferences.getUserSetting();
        // When the creation times are equal, the local copy is kept as it is. needsSettingSync
        // stays set until the upload reply clears it.
        if (localUserSetting.createAt != null && localUserSetting.createAt.equals(result.createAt)) {
            H2Utils.cancelAllAlarms(context);
            AppPreferences.saveUserSetting(localUserSetting, false);
            H2Utils.scheduleAlarms(context);
            UserSettingUpdateListener listener = new UserSettingUpdateListener(this, localUserSetting);

            H2Api.saveUserSettingWithListener(context, listener, localUserSetting);
        } else if (localUserSetting.createAt == null || localUserSetting.createAt.before(result.createAt)) {
            H2Utils.cancelAllAlarms(context);
            AppPreferences.saveUserSetting(result, false);
            H2Utils.scheduleAlarms(context);
            AppPreferences.needsSettingSync = false;
            if (listener != null) {
                listener.onFinished();
            }
        }
        // Also runs in the upload branch, before the upload reply has arrived.
        H2Utils.syncDataIfEnabled(context);
    }
}
