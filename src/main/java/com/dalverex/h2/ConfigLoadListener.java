/*
 * Receives the result of the launch-response parsing started by ConfigResponseListener. On
 * success, it sets the refetch flags for diary, message list and profile to false and the
 * migration flag to true, each for its listed version. It then starts a medicine list fetch and
 * navigates to the main screen. On error, it records the exception, marks login as failed and may
 * sign out of providers.
 */
package com.dalverex.h2;

import com.crashlytics.android.Crashlytics;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.launch.SubscriptionCallback;
import com.dalverex.h2.util.AppPreferences;

import io.fabric.sdk.android.Fabric;

class ConfigLoadListener implements SubscriptionCallback {

    final ConfigResponseListener parent;

    ConfigLoadListener(ConfigResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        AppPreferences.setRefetchDiaryWhenMigration("1.0.2", false);
        AppPreferences.setRefetchMessageList("1.0.0", false);
        AppPreferences.setRefetchProfile("1.0.0", false);
        AppPreferences.setMigratePreference("1.0.0", true);
        H2Api.fetchMedicineList(H2Application.getInstance().getApplicationContext());
        // The activity's fromLogout flag is passed through unchanged.
        parent.activity.navigateToMain(parent.activity.fromLogout);
    }

    @Override
    public void onError(Exception ex) {
        // The exception is reported to Crashlytics only when Fabric is initialized; otherwise it
        // is dropped.
        if (Fabric.isInitialized()) {
            Crashlytics.logException(ex);
        }
        parent.activity.handleLoginFailed();
        // Providers are signed out only when the Google client exists and is connected.
        if (parent.activity.googleApiClient != null && parent.activity.googleApiClient.isConnected()) {
            parent.activity.signOutFromProviders();
        }
    }
}
