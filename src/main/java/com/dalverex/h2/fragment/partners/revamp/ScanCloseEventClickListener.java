/*
 * Posts an InvitationResultEvent with two empty strings on the default event bus, so subscribers
 * receive a result that carries no values, then logs a close_scan_fail tap.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.event.InvitationResultEvent;

import de.greenrobot.event.EventBus;

class ScanCloseEventClickListener implements View.OnClickListener {
    final QrCodeScannerFragment fragment;

    ScanCloseEventClickListener(QrCodeScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new InvitationResultEvent("", ""));
        this.fragment.trackEventWithParams(Analytics.tap, "close_scan_fail", null);
    }
}
