/*
 * Completes an invitation request for AddPartnerBaseFragment. The progress dialog is dismissed
 * first, then the invitation type decides the next step. Email reports the invitation as sent.
 * Phone passes the contact and the server response on for SMS sending. Any other type closes the
 * message dialog.
 */
package com.dalverex.h2.fragment.partners.revamp;

import com.dalverex.h2.api.InvitationType;
import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.event.InvitationResultEvent;
import com.dalverex.h2.model.SimpleResponse;

import de.greenrobot.event.EventBus;

class InvitationResultListener implements ResultCallback<SimpleResponse> {

    final AddPartnerBaseFragment fragment;
    final SyncProgressDialog dialog;
    final InvitationType type;
    final String contact;

    InvitationResultListener(AddPartnerBaseFragment fragment, SyncProgressDialog dialog, InvitationType type, String contact) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.type = type;
        this.contact = contact;
    }

    @Override
    public void onResult(SimpleResponse result) {
        dialog.dismissDialog();
        if (type == InvitationType.EMAIL) {
            fragment.onInvitationSent();
        } else if (type == InvitationType.PHONE) {
            fragment.sendSmsInvitation(contact, result);
        } else {
            // Every other type, QR code included, closes the open message dialog.
            fragment.dismissMessageDialog();
        }
        // This check is separate from the chain above, so a QR code invitation also posts an
        // InvitationResultEvent with "partner" and an empty string on the default EventBus.
        if (type == InvitationType.QRCODE) {
            InvitationResultEvent event = new InvitationResultEvent("partner", "");
            EventBus.getDefault().post(event);
        }
    }
}
