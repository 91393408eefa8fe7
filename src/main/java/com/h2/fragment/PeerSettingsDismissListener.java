/*
 * On tap, dismisses the settings fragment's dialog and then runs saveSettings on that fragment.
 */
package com.h2.fragment;

import android.view.View;

class PeerSettingsDismissListener implements View.OnClickListener {

    final PeerSettingsFragment fragment;

    PeerSettingsDismissListener(PeerSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dialog.dismiss();
        fragment.saveSettings();
    }
}
