/*
 * On a status 0 reply to a setting update, copies the server's created and updated timestamps into
 * the stored user setting. It then saves the setting and clears the pending-sync flag.
 */
package com.dalverex.h2.api;

import android.util.Log;

import com.android.volley.Response.Listener;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

final class UserSettingUpdateListener implements Listener<JSONObject> {

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getInt("status") == 0) {
                Log.i("ApiHelper", "updateSetting success");
                JSONObject data = response.getJSONObject("data");

                UserSetting setting = AppPreferences.getUserSetting();
                // A new formatter is built for each response because SimpleDateFormat is not
                // thread-safe, so one instance must not be shared.
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                setting.createAt = dateFormatter.parse(data.getString("created_at"));
                setting.updatedAt = dateFormatter.parse(data.getString("updated_at"));
                AppPreferences.saveUserSetting(setting, false);

                // needsSettingSync is cleared only after the save, so a parse failure leaves it
                // set.
                AppPreferences.needsSettingSync = false;
            } else {
                Log.i("ApiHelper", "updateSetting fail:" + response.getInt("status"));
            }
        } catch (Exception e) {
            // Any failure, including a missing data key or an unparsable date, is only printed.
            e.printStackTrace();
        }
    }

}
