/*
 * Completes a settings push started by saveSettings when the local and remote creation stamps are
 * equal.
 */
package com.dalverex.h2.launch;

import com.android.volley.Response;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.service.UploadQueueManager;
import com.dalverex.h2.util.AppPreferences;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

class SaveSettingListener implements Response.Listener<JSONObject> {
	final LaunchApiManager launchManager;
	final UserSetting setting;
	
	SaveSettingListener(LaunchApiManager launchManager, UserSetting setting) {
		this.launchManager = launchManager;
		this.setting = setting;
	}
	
    @Override
    public void onResponse(JSONObject json) {
        try {
            // Only status 0 counts: the server's created_at and updated_at, parsed with a Z offset
            // pattern, replace the local stamps, the setting is saved, needsSettingSync is cleared
            // and the upload queue is unpaused. Other statuses, a missing status and parse
            // failures change nothing, since the catch only prints.
            if (json.getInt("status") == 0) {
                // save created_at & updated_at
                JSONObject data = json.getJSONObject("data");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                setting.createAt = dateFormat.parse(data.getString("created_at"));
                setting.updatedAt = dateFormat.parse(data.getString("updated_at"));
                
                AppPreferences.saveUserSetting(setting, false);
                AppPreferences.needsSettingSync = false;
                UploadQueueManager.getInstance(launchManager.context).setPaused(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
