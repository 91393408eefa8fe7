/*
 * Handles the close button after a failed scan. It posts an InvitationResultEvent built from two
 * empty strings and records a close_scan_fail tap.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.event.InvitationResultEvent;

import de.greenrobot.event.EventBus;

class ScanFailCloseClickListener implements View.OnClickListener {

    final QrCodeScannerFragment fragment;

    ScanFailCloseClickListener( QrCodeScannerFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        InvitationResultEvent invitationResultEvent = new InvitationResultEvent("", "");
        EventBus.getDefault().post(invitationResultEvent);
        fragment.trackEventWithParams( Analytics.tap, "close_scan_fail", null );
    }

}
