/*
 * Volley listener for the config request of BaseLoginActivity. Unless the user has logged out in
 * the meantime, it hands the JSON to LaunchApiManager together with a ConfigLoadListener, which
 * continues the login.
 */
package com.dalverex.h2;

import com.android.volley.Response;
import com.dalverex.h2.launch.LaunchApiManager;
import com.dalverex.h2.launch.SubscriptionCallback;
import com.dalverex.h2.util.AppPreferences;

import org.json.JSONObject;

class ConfigResponseListener implements Response.Listener<JSONObject> {

    final BaseLoginActivity activity;

    ConfigResponseListener(BaseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // After a logout the response is dropped and no callback runs, so the activity gets
        // neither navigation nor failure handling.
        if (!AppPreferences.isLoggedOut()) {
            SubscriptionCallback callback = new ConfigLoadListener( this );
            new LaunchApiManager(
                    H2Application.getInstance().getApplicationContext(), callback)
                    .parseLaunchResponse(response);
        }
    }
}
