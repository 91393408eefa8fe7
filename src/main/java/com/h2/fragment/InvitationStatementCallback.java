/*
 * Receives an invitation statement for InvitationInputFragment and shows its content in an alert
 * dialog. The dialog's positive button continues to checkInvitationId through
 * InvitationStatementConfirmListener, and its negative button uses
 * InvitationStatementCancelListener. The dialog is kept in the fragment's alertDialog field, so a
 * new one replaces any that is still showing.
 */
package com.h2.fragment;

import android.app.AlertDialog;

import com.h2.model.api.InvitationStatement;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

class InvitationStatementCallback implements ApiCallback<InvitationStatement> {
    final InvitationInputFragment fragment;

    InvitationStatementCallback(InvitationInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(InvitationStatement invitationStatement) {
        this.fragment.toggleProgress(false);
        if (this.fragment.isActivityAlive()) {
            LogUtils.logVerbose(InvitationInputFragment.TAG, "[Invitation statement response : " + invitationStatement.logString() + "]");
            // Leaves view 2, the view that a code-1 failure switches to, before the statement is
            // shown.
            if (this.fragment.viewState == 2) {
                this.fragment.switchView(0);
            }
            // Dismissing and clearing the previous dialog keeps at most one statement dialog on
            // screen.
            if (this.fragment.alertDialog != null && this.fragment.alertDialog.isShowing()) {
                this.fragment.alertDialog.dismiss();
                this.fragment.alertDialog = null;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
            builder.setTitle(R.string.invitation_confirm_alert_title).setMessage(invitationStatement.getContent())
                    .setPositiveButton(R.string.invitation_confirm_alert_positive, new InvitationStatementConfirmListener(
                            this)).setNegativeButton(R.string.invitation_confirm_alert_negative, new InvitationStatementCancelListener(this));
            this.fragment.alertDialog = builder.create();
            this.fragment.alertDialog.show();
        }
    }

    @Override
    public void onFailure(ResponseError e) {
        if (this.fragment.isActivityAlive()) {
            this.fragment.toggleProgress(false);
            // Same error split as the other invitation callbacks: code 1 goes to view 2, and
            // anything else goes to showCodeError.
            if (1 == e.getCode()) {
                this.fragment.switchView(2);
            } else {
                this.fragment.showCodeError(e.getMessage());
            }
        }
    }
}
