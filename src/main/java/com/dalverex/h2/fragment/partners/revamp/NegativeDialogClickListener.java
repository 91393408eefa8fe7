/*
 * Negative-button handler for the invitation confirm alert. Its body only checks whether the
 * activity is alive and acts on neither outcome, so the choice just closes the alert.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.content.DialogInterface;

class NegativeDialogClickListener implements DialogInterface.OnClickListener {
    final InvitationStatementListener listener;

    NegativeDialogClickListener(InvitationStatementListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (!this.listener.clickListener.fragment.isActivityAlive()) {
        }
    }
}
