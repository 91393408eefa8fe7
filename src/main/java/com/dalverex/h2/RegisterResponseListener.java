/*
 * Handles the register API response for SignUpActivity. Status 0 saves the access token, then
 * either runs PendingDataSyncTask when the stored user matches the entered account, or clears the
 * previous user's data and completes sign-up. Other statuses and JSON parse failures become a
 * VolleyError for the supplied error listener.
 */
package com.dalverex.h2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.dalverex.h2.model.User;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.response.SignupResponseMessage;
import com.h2.AccountManager;
import com.evvezo.cn.android.h2syncapp.R;

import org.json.JSONException;
import org.json.JSONObject;

import io.fabric.sdk.android.Fabric;

class RegisterResponseListener implements Response.Listener<JSONObject> {

    final SignUpActivity activity;
    final Response.ErrorListener listener;

    RegisterResponseListener(SignUpActivity activity, Response.ErrorListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // optInt yields 0 when "status" is missing or not numeric, so such a response takes
            // the success path.
            if (jsonObject.optInt("status") == 0) {
                String accessToken = ApiResponseParser.parseAccessToken(jsonObject);
                AppPreferences.saveAccessToken(activity.getApplicationContext(), accessToken);
                User currentUser = AccountManager.getInstance().getCurrentUser();
                // Trimmed, case-insensitive match against emailEdit: a stored "0912 " matches
                // typed "0912".
                if (currentUser != null && currentUser.getPhoneNumber().trim().equalsIgnoreCase(activity.emailEdit.getText().toString().trim())) {
                    // It means same account login
                    new PendingDataSyncTask(activity).execute();
                } else {
                    // It means different account login
                    if (currentUser != null) {
                        AccountManager.getInstance().clearAllUserData();
                    }
                    activity.completeSignUp();
                }
            } else {
                // Wrapping the server message in a VolleyError sends it down the same error path
                // as network failures.
                listener.onErrorResponse(new VolleyError(new SignupResponseMessage(jsonObject).getMessage()));
            }
        } catch (JSONException e) {
            // A malformed response reports the generic server error text, not the parse detail.
            String genericMsg = H2Application.getInstance().getString(R.string.server_error_msg);
            listener.onErrorResponse(new VolleyError(genericMsg));
            if (Fabric.isInitialized()) {
                Crashlytics.logException(new Exception("Failed to parse the response of register API " + e.getStackTrace()));
            }
        }
    }

}
