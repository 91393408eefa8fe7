/*
 * Handles the server reply to an uploaded user setting. On status 0, it copies the reply's
 * created_at and updated_at onto the setting and stores it. It then clears needsSettingSync and
 * calls the parent's completion callback when one was given.
 */
package com.dalverex.h2.util;

import com.android.volley.Response;
import com.dalverex.h2.model.UserSetting;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

class UserSettingUpdateListener implements Response.Listener<JSONObject> {

    final UserSettingFetchCallback parent;

    final UserSetting setting;

    UserSettingUpdateListener(UserSettingFetchCallback parent, UserSetting setting) {
        this.parent = parent;
        this.setting = setting;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Any other status leaves needsSettingSync set and the callback uncalled.
            if (response.getInt("status") == 0) {
                JSONObject data = response.getJSONObject("data");
                // Both times use an RFC 822 offset pattern such as +0800. Any parse failure throws
                // into the catch, before the save.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                setting.createAt = dateFormat.parse(data.getString("created_at"));
                // If only this parse fails, the in-memory setting already holds the new creation
                // time but is never saved.
                setting.updatedAt = dateFormat.parse(data.getString("updated_at"));
                AppPreferences.saveUserSetting(setting, false);
                AppPreferences.needsSettingSync = false;
                if (parent.listener != null) {
                    parent.listener.onFinished();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
