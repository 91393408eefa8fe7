/*
 * Saves the device token passed to the constructor only after the server answers with status 0, so
 * a rejected update leaves the stored token unchanged.
 */
package com.dalverex.h2.api;

import com.android.volley.Response;
import com.dalverex.h2.util.AppPreferences;

import org.json.JSONObject;

final class StringSaveListener implements Response.Listener<JSONObject> {

    final String value;

    StringSaveListener(String value) {
        this.value = value;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A missing status throws; the exception is printed and the save is skipped as well.
            int statusCode = response.getInt("status");
            if (statusCode == 0) {
                AppPreferences.saveDeviceToken(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
