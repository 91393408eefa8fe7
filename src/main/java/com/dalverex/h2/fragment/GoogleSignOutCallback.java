/*
 * After a Google sign-out finishes, clears the stored connected account and disconnects fitness,
 * whatever Status is returned.
 */
package com.dalverex.h2.fragment;

import com.google.android.gms.common.api.Status;
import com.h2.AccountManager;
import com.h2.fit.GoogleFitManager;
import com.h2.util.UserPreferences;

class GoogleSignOutCallback implements com.google.android.gms.common.api.ResultCallback<Status> {
    final SettingsFragment fragment;
    final GoogleFitManager client;

    GoogleSignOutCallback(SettingsFragment _settingsFragment, GoogleFitManager _googleFitManager) {
        fragment = _settingsFragment;
        client = _googleFitManager;
    }

    @Override
    public void onResult(Status status) {
        // Writes an empty string as the current user's connected account before disconnectFitness
        // runs.
        UserPreferences.setConnectedAccount(AccountManager.getInstance().getCurrentUserId(), "");
        fragment.disconnectFitness(client);
    }
}
