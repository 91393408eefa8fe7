/*
 * Dialog cancel listener for the clinic notification settings screen; cancelling the dialog calls
 * the fragment's goBack.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.content.DialogInterface;

class ReloadOnCancelListener implements DialogInterface.OnCancelListener {
    final ClinicNotificationSettingsFragment fragment;

    ReloadOnCancelListener(ClinicNotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.goBack();
    }
}
