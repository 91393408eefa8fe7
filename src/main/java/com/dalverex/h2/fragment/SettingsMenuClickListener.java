/*
 * Any click on the attached view calls the settings fragment's logout, whichever view it is.
 */
package com.dalverex.h2.fragment;

import android.view.View;

class SettingsMenuClickListener implements android.view.View.OnClickListener {
    final SettingsFragment fragment;

    SettingsMenuClickListener(SettingsFragment _settingsFragment) {
        fragment = _settingsFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.logout();
    }
}
