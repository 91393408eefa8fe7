/*
 * Handles the user profile response. With status 0 it parses the "data" object into a User, saves
 * the height unit when present, makes the user current and closes the progress dialog. For a user
 * not yet onboarded, it also opens OnBoardingActivity. Any exception, such as a missing field,
 * closes the dialog as well.
 */
package com.dalverex.h2;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.model.User;
import com.dalverex.h2.revamp.activities.OnBoardingActivity;
import com.dalverex.h2.util.AppPreferences;
import com.h2.AccountManager;
import com.evvezo.cn.android.h2syncapp.R;

import org.json.JSONObject;

class UserProfileResponseListener implements Response.Listener<JSONObject> {
    final MainActivity mainActivity;
    final Activity activity;
    final SyncProgressDialog progressDialog;

    UserProfileResponseListener(MainActivity mainActivity, Activity activity,
            SyncProgressDialog progressDialog) {
        this.mainActivity = mainActivity;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // Any status other than 0 does nothing, so the progress dialog stays shown.
            if (jsonObject.getInt("status") == 0) {
                JSONObject userJson = jsonObject.getJSONObject("data");
                User currentUser = ApiResponseParser.parseUser(userJson);

                if (currentUser.getHeightUnit() != null) {
                    AppPreferences.setHeightUnitType(currentUser.getHeightUnit());
                }

                // The user is made current before the onboarding screen is started.
                AccountManager.getInstance().setCurrentUser(currentUser);

                if (activity != null && !activity.isFinishing()) {
                    progressDialog.dismissDialog();
                }

                if (!currentUser.isOnBoarded()) {
                    Intent onBoardingIntent = new Intent(mainActivity, OnBoardingActivity.class);
                    mainActivity.startActivity(onBoardingIntent);
                    mainActivity.overridePendingTransition(R.anim.slide_up, R.anim.disappear);
                }
            }
        } catch (Exception e) {
            // getInt and getJSONObject throw JSONException for a missing key, which ends up here.
            if (activity != null && !activity.isFinishing()) {
                progressDialog.dismissDialog();
            }
            e.printStackTrace();
        }
    }
}
