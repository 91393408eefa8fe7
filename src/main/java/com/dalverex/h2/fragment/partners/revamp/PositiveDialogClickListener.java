/*
 * Positive-button handler for the invitation confirm alert. If the activity is still alive, it
 * sends the code now in the invitation input field, read at click time.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.content.DialogInterface;

class PositiveDialogClickListener implements DialogInterface.OnClickListener {
    final InvitationStatementListener listener;

    PositiveDialogClickListener(InvitationStatementListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (this.listener.clickListener.fragment.isActivityAlive()) {
            this.listener.clickListener.fragment.inviteByCode(this.listener.clickListener.fragment.invitationInput.getText().toString());
        }
    }
}
