/*
 * Receives the invitation statement fetched after the user taps send with a code, and asks the
 * user to confirm it in an alert. On success it replaces any open confirm dialog with a new one:
 * the positive button sends the code, and the negative button takes no further action. On failure
 * it shows the server's message. Both paths first close the loading dialog, and run only while the
 * activity is alive.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.app.AlertDialog;

import com.h2.model.api.InvitationStatement;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.evvezo.cn.android.h2syncapp.R;

class InvitationStatementListener implements ApiCallback<InvitationStatement> {
    final SendInvitationClickListener clickListener;

    InvitationStatementListener(SendInvitationClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(InvitationStatement result) {
        if (this.clickListener.fragment.isActivityAlive()) {
            if (this.clickListener.fragment.loadingDialog != null) {
                this.clickListener.fragment.loadingDialog.dismissDialog();
            }
            // A confirm dialog that is still showing is dismissed and cleared first, so the
            // previous alert does not stay beneath the new one before the field is reassigned.
            if (this.clickListener.fragment.confirmDialog != null && this.clickListener.fragment.confirmDialog.isShowing()) {
                this.clickListener.fragment.confirmDialog.dismiss();
                this.clickListener.fragment.confirmDialog = null;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this.clickListener.fragment.getActivity());
            builder.setTitle(R.string.invitation_confirm_alert_title).setMessage(result.getContent()).setPositiveButton(R.string.invitation_confirm_alert_positive, new PositiveDialogClickListener(this)).setNegativeButton(R.string.invitation_confirm_alert_negative, new NegativeDialogClickListener(this));
            this.clickListener.fragment.confirmDialog = builder.create();
            this.clickListener.fragment.confirmDialog.show();
        }
    }

    @Override
    public void onFailure(ResponseError error) {
        if (this.clickListener.fragment.isActivityAlive()) {
            if (this.clickListener.fragment.loadingDialog != null) {
                this.clickListener.fragment.loadingDialog.dismissDialog();
            }
            this.clickListener.fragment.showStatusDialog(error.getMessage());
        }
    }
}
