/*
 * Click listener for the clinic notification settings screen whose only effect is calling the
 * fragment's goBack.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

class ReloadOnClickListener implements View.OnClickListener {
    final ClinicNotificationSettingsFragment fragment;

    ReloadOnClickListener(ClinicNotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
    }
}
