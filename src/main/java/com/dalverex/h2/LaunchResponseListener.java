/*
 * Handles the launch API response. With invalid auth it builds a notice dialog whose confirm
 * button uses ServiceClickListener. Otherwise LaunchApiManager parses the response and reports to
 * OnBoardingCallback.
 */
package com.dalverex.h2;

import com.android.volley.Response;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.launch.LaunchApiManager;
import com.dalverex.h2.util.DialogHelper;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

import org.json.JSONObject;

class LaunchResponseListener implements Response.Listener<JSONObject> {
    final MainActivity activity;

    LaunchResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        LogUtils.logError("Launch API", "response: " + response);

        if (!H2Api.isAuthValid(response)) {
            String message = activity.getResources().getString(R.string.invalid_auth_notice_dialog_message);
            // ServiceClickListener receives this listener rather than the activity itself.
            DialogHelper.createDialog(activity, 0, message,
                    R.string.invalid_auth_notice_dialog_confirm_button_message, new ServiceClickListener(this));
        } else {
            // The callback also gets this listener, and the manager gets the application context
            // rather than the activity.
            OnBoardingCallback callback = new OnBoardingCallback(this);
            LaunchApiManager launchApiManager = new LaunchApiManager(H2Application.getInstance().getApplicationContext(), callback);
            launchApiManager.parseLaunchResponse(response);
        }
    }
}
