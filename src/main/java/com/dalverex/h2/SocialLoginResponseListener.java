/*
 * Handles the server's reply to a social login. Status 0 means success, and the parsed access
 * token is saved. If no user is cached or the login is for a different email, any cached data is
 * cleared and the user info is fetched fresh. If the same user logs in again, PendingDataSyncTask
 * uploads dirty data before fetching. Any other status, or a parse failure, is passed to the
 * supplied error listener as a VolleyError.
 */
package com.dalverex.h2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.model.User;
import com.dalverex.h2.util.AppPreferences;
import com.h2.model.api.SocialNetworkUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

class SocialLoginResponseListener implements Response.Listener<JSONObject> {

    final BaseLoginActivity activity;
    final SocialNetworkUserInfo info;
    final Response.ErrorListener errorListener;

    SocialLoginResponseListener(BaseLoginActivity activity,
                                SocialNetworkUserInfo info,
                                Response.ErrorListener errorListener)
    {
        this.activity = activity;
        this.info = info;
        this.errorListener = errorListener;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // optInt returns 0 when "status" is missing or not numeric, so such a response is
            // treated as success.
            int status = jsonObject.optInt("status");
            if (status == 0) {
                String accessToken = ApiResponseParser.parseAccessToken(jsonObject);
                AppPreferences.saveAccessToken(activity.getApplicationContext(), accessToken);
                User currentUser = com.h2.AccountManager.getInstance().getCurrentUser();
                // The cached email is trimmed and the comparison ignores case, but the login email
                // is not trimmed; so "User " cached against "user" counts as the same user, while
                // "user " from the login does not.
                if ( currentUser == null || (currentUser != null && !(currentUser.getEmail().trim().equalsIgnoreCase(info.getEmail())))) {
                    if (currentUser != null) {
                        // Data is cleared only when switching from one cached user to another, so
                        // the old account's data is removed before the new one is fetched.
                        com.h2.AccountManager.getInstance().clearAllUserData();
                    }
                    activity.fetchUserInfo();
                } else {
                    new PendingDataSyncTask(activity).execute();
                }
            } else {
                errorListener.onErrorResponse(new VolleyError("Failed to post social login API"));
            }
        } catch (JSONException e) {
            // The parser message is appended with no separator.
            String errorMsg = "Failed to parse the response of social login API" + e.getMessage();
            errorListener.onErrorResponse(new VolleyError(errorMsg));
        }
    }
}
