/*
 * Parses a settings reply into a UserSetting. On status 0 it logs the whole reply and maps its
 * data object with Gson; for any other status it returns null.
 */
package com.dalverex.h2.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.dalverex.h2.model.UserSetting;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

final class UserSettingRequest extends BaseApiListener {
    UserSettingRequest(Context context, ResultCallback callback, Response.ErrorListener errorListener) {
        super(context, callback, errorListener);
    }

    @Override
    public Object parseData(JSONObject jsonObject) throws JSONException {
        return parseUserSetting(jsonObject);
    }

    public UserSetting parseUserSetting(JSONObject jsonObject) throws JSONException {
        UserSetting result = null;
        try {
            // A missing status or data field raises JSONException, which is caught below and also
            // gives null, so callers get null for a rejected call and for a malformed reply alike.
            int statusCode = jsonObject.getInt("status");
            if (statusCode == 0) {
                JSONObject settingJsonObject = jsonObject.getJSONObject("data");
                Log.i("fetchFriendSetting", "response data:" + jsonObject.toString());
                GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                Gson gson = gsonBuilder.create();
                // A Gson mapping failure is not a JSONException and is not caught here, so it
                // passes out to the caller.
                UserSetting s = gson.fromJson(settingJsonObject.toString(), UserSetting.class);
                result = s;
            }
        } catch (JSONException e) {
            result = null;
        }
        return result;
    }
}
