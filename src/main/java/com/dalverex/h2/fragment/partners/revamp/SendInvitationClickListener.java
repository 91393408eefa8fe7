/*
 * Handles the send tap on the add-partner screen. It logs the tap first, ignores blank input, and
 * otherwise picks a path by invitation type.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.text.TextUtils;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.api.InvitationType;
import com.h2.peer.PeerApiClient;

class SendInvitationClickListener implements View.OnClickListener {
    final AddPartnerFragment fragment;

    SendInvitationClickListener(AddPartnerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEventLegacy(this.fragment.getActivity(), this.fragment.analyticsSource, Analytics.userAction, Analytics.tap, "send", null);
        // Whitespace-only input counts as empty; for example, "   " sends nothing, although the
        // tap is already logged.
        if (!this.fragment.invitationInput.getText().toString().trim().isEmpty()) {
            String inviteCode;
            if (this.fragment.inviteType == InvitationType.CODE) {
                inviteCode = this.fragment.invitationInput.getText().toString().trim();
                // Five-character codes are submitted directly; other codes show the invitation statement first
                if (inviteCode.length() == 5) {
                    this.fragment.submitInput();
                } else if (!TextUtils.isEmpty(inviteCode)) {
                    this.fragment.loadingDialog.showWithTimeout(Boolean.valueOf(false));
                    PeerApiClient.getInstance().getInvitationStatement(inviteCode, new InvitationStatementListener(this));
                }
            } else {
                // Any invitation type other than CODE goes through confirmSend, and no text is
                // passed here.
                this.fragment.confirmSend();
            }
        }
    }
}
