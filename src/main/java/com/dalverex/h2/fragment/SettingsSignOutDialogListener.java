package com.dalverex.h2.fragment;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.dalverex.h2.MainActivity;
import com.h2.AccountManager;
import com.h2.util.UserPreferences;

/**
 * Confirms the sign-out dialog. If the box is ticked, it stores two fitness preferences for the
 * current user, then logs out through the account manager.
 */
class SettingsSignOutDialogListener implements android.content.DialogInterface.OnClickListener {
    final SettingsFragment fragment;
    final CheckBox checkBox;

    SettingsSignOutDialogListener(SettingsFragment _settingsFragment, CheckBox _checkBox) {
        fragment = _settingsFragment;
        checkBox = _checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A ticked box sets never-ask to true and disable-on-logout to false. Nothing is written
        // when it is unticked.
        if (checkBox.isChecked()) {
            long uid = AccountManager.getInstance().getCurrentUserId();
            UserPreferences.setFitnessAlertNeverAsk(uid, true);
            UserPreferences.setFitnessDisableOnLogout(uid, false);
        }
        // Logout runs only while the fragment has an activity that is not finishing. That activity
        // must be a MainActivity, or the cast throws.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            // The which argument is not read, so this runs the same for whichever dialog button it
            // is attached to.
            AccountManager.getInstance().logoutWithAnalytics(true, (MainActivity)fragment.getActivity(), fragment.getTitle());
        }
    }
}
