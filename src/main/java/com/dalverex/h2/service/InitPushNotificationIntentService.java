/*
 * Reads the current Firebase instance ID token and, when it is non-null and the device is online,
 * compares it with the token kept in AppPreferences. If the two differ, it registers the new token
 * with the server through H2Api. Failures from the lookup or the registration are printed and
 * swallowed, so the service ends without retrying.
 */
package com.dalverex.h2.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.util.AppPreferences;
import com.google.firebase.iid.FirebaseInstanceId;
import com.h2.util.LogUtils;
import com.h2.util.NetworkUtils;

@Deprecated
public class InitPushNotificationIntentService extends IntentService {

    private final static String TAG = InitPushNotificationIntentService.class.getSimpleName();

    public InitPushNotificationIntentService() {
        super(InitPushNotificationIntentService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            if (token != null) {
                updateFcmToken(token);

                LogUtils.logVerbose(TAG, "token received");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // send the fcm token to the server when it differs from the stored one
    private void updateFcmToken(String newToken) {
        if (!NetworkUtils.isOffline()) {
            String localToken = AppPreferences.getDeviceToken();
            // An empty stored token counts as different, so a device with no stored token
            // registers whatever token it receives.
            if (TextUtils.isEmpty(localToken) || !localToken.equals(newToken)) {
                H2Api.registerPushToken(getApplicationContext(), newToken);
                LogUtils.logVerbose(TAG, "updated fcm token");
            }
        }
    }

}
