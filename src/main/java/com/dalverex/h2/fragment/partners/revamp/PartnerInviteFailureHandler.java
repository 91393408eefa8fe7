/*
 * Turns a failed partner invitation into a dialog on the add-partner screen. After dismissing the
 * progress dialog it matches the error message text against known keys to pick the dialog; the
 * target string given at construction is passed on only in the already-invited case.
 */
package com.dalverex.h2.fragment.partners.revamp;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.evvezo.cn.android.h2syncapp.R;

class PartnerInviteFailureHandler implements ApiErrorListener {
    final AddPartnerBaseFragment fragment;
    final SyncProgressDialog dialog;
    final String target;

    PartnerInviteFailureHandler(AddPartnerBaseFragment fragment, SyncProgressDialog dialog, String target) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.target = target;
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        dialog.dismissDialog();
        String errorMessage = error.getMessage();
        // A null message gets the status dialog with the generic failure text; other messages are
        // searched in this order, so one containing both "already_friend" and
        // "already_being_invited" is shown as already partners.
        if (error.getMessage() == null) {
            fragment.showStatusDialog(H2Application.getInstance().getString(R.string.send_invitation_failed));
        } else if (errorMessage.contains("already_friend")) {
            fragment.showOkDialog(H2Application.getInstance().getString(R.string.already_partners));
        } else if (errorMessage.contains("already_being_invited")) {
            fragment.showAlreadyInvited(errorMessage, target);
        } else if (errorMessage.contains("cannot_invite_self")) {
            fragment.showInfoDialog(H2Application.getInstance().getString(R.string.can_not_invite_yourself));
        } else {
            // Unmatched messages fall back to an info dialog with the same generic text as the
            // null case.
            fragment.showInfoDialog(H2Application.getInstance().getString(R.string.send_invitation_failed));
        }
    }
}
