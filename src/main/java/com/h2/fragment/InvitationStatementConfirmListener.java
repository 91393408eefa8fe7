/*
 * Positive-button handler of the invitation statement dialog; accepting the statement goes on to
 * the fragment's checkInvitationId.
 */
package com.h2.fragment;

import android.content.DialogInterface;

class InvitationStatementConfirmListener implements DialogInterface.OnClickListener {
    final InvitationStatementCallback callback;

    InvitationStatementConfirmListener(InvitationStatementCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Skipped when the fragment's activity is no longer alive.
        if (this.callback.fragment.isActivityAlive()) {
            this.callback.fragment.checkInvitationId();
        }
    }
}
