/*
 * Confirms a scanned friend code. It sends a QRCODE invitation with the scanned result's text,
 * read from the host at click time, then logs confirm_scan_success with attribute slot 1 set to
 * "friend".
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.api.InvitationType;

import java.util.HashMap;

class ScanFriendConfirmClickListener implements View.OnClickListener {
    final InviteCodeResponseListener host;

    ScanFriendConfirmClickListener(InviteCodeResponseListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.fragment.sendInvitation(InvitationType.QRCODE, this.host.result.getText());
        HashMap<Integer, String> attributes = new HashMap();
        attributes.put(Integer.valueOf(1), "friend");
        this.host.fragment.trackEventWithParams(Analytics.tap, "confirm_scan_success", attributes);
    }
}
