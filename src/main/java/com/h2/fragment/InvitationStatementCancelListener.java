/*
 * Negative-button handler of the invitation statement dialog built by InvitationStatementCallback;
 * it reaches the fragment only through that callback's fragment field and starts no request.
 */
package com.h2.fragment;

import android.content.DialogInterface;

class InvitationStatementCancelListener implements DialogInterface.OnClickListener {
    final InvitationStatementCallback callback;

    InvitationStatementCancelListener(InvitationStatementCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (!this.callback.fragment.isActivityAlive()) {
        }
    }
}
