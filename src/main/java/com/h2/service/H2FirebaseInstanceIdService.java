/*
 * Handles Firebase token refreshes. It sends the new token to the server through H2Api only when
 * an access token is stored, the device is online and the new token differs from the stored device
 * token.
 */
package com.h2.service;

import android.text.TextUtils;

import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.util.AppPreferences;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.h2.util.LogUtils;
import com.h2.util.NetworkUtils;

/**
 *
 * Service class receiving FCM PUSH registration events
 */
public class H2FirebaseInstanceIdService extends FirebaseInstanceIdService {
    private static final String TAG = H2FirebaseInstanceIdService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        String userId = AppPreferences.getAccessToken();
        // Without a stored access token, the refreshed token is neither sent nor stored here.
        if (!TextUtils.isEmpty(userId)) {
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            LogUtils.logVerbose(TAG, "Refreshed token: " + refreshedToken);

            if (!NetworkUtils.isOffline()) {
                String token = AppPreferences.getDeviceToken();
                // An empty stored token counts as different, so a refresh with no token stored yet
                // registers.
                if (TextUtils.isEmpty(token) || !token.equals(refreshedToken)) {
                    H2Api.registerPushToken(getApplicationContext(), refreshedToken);
                    LogUtils.logVerbose(TAG, "Updated fcm token");
                }

            }
        }
    }
}
