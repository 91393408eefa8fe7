package com.dalverex.h2.fragment;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.h2.AccountManager;
import com.h2.fit.GoogleFitManager;
import com.h2.util.UserPreferences;

/**
 * Handles the fitness sync dialog. If the box is ticked, it stores never-ask and disable-on-logout
 * as true for the current user. It then signs fitness out through the fragment.
 */
class SettingsSyncDialogListener implements android.content.DialogInterface.OnClickListener {
    final SettingsFragment fragment;
    final CheckBox checkBox;
    final GoogleFitManager client;

    SettingsSyncDialogListener(SettingsFragment _settingsFragment, CheckBox _checkBox, GoogleFitManager _googleFitManager) {
        fragment = _settingsFragment;
        checkBox = _checkBox;
        client = _googleFitManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike the sign-out dialog, a ticked box here sets disable-on-logout to true.
        if (checkBox.isChecked()) {
            long uid = AccountManager.getInstance().getCurrentUserId();
            UserPreferences.setFitnessAlertNeverAsk(uid, true);
            UserPreferences.setFitnessDisableOnLogout(uid, true);
        }
        // The sign-out runs whatever button was pressed and whether or not the box is ticked.
        fragment.signOutFitness(client);
    }
}
