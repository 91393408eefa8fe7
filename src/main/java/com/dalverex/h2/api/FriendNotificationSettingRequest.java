/*
 * Response handler whose parseData returns the FriendNotificationSetting built by
 * ApiResponseParser.parseFriendNotificationSetting. It adds no status check of its own, and a
 * JSONException from the parser passes out to the caller.
 */
package com.dalverex.h2.api;

import android.content.Context;

import com.android.volley.Response;
import com.dalverex.h2.model.FriendNotificationSetting;

import org.json.JSONException;
import org.json.JSONObject;

final class FriendNotificationSettingRequest extends BaseApiListener {
    FriendNotificationSettingRequest(Context context, ResultCallback callback, Response.ErrorListener errorListener) {
        super(context, callback, errorListener);
    }

    @Override
    public Object parseData(JSONObject jsonObject) throws JSONException {
        return parseFriendNotificationSetting(jsonObject);
    }

    public FriendNotificationSetting parseFriendNotificationSetting(JSONObject jsonObject)
            throws JSONException {
        return ApiResponseParser.parseFriendNotificationSetting(jsonObject);
    }
}
