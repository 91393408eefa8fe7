/*
 * Cancelling after a successful scan re-enables the camera preview callback on the scanner screen
 * and logs a cancel_scan_success tap event.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;

class ScanCancelClickListener implements View.OnClickListener {
    final InviteCodeResponseListener host;

    ScanCancelClickListener(InviteCodeResponseListener host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.fragment.enablePreviewCallback();
        this.host.fragment.trackEventWithParams(Analytics.tap, "cancel_scan_success", null);
    }
}
