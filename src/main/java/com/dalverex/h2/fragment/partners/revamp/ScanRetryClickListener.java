/*
 * Resumes frame scanning after a failed scan and records a close_scan_fail tap, the same event
 * name ScanResetClickListener sends.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;

class ScanRetryClickListener implements View.OnClickListener {

    final QrCodeScannerFragment fragment;

    ScanRetryClickListener( QrCodeScannerFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.enablePreviewCallback();
        fragment.trackEventWithParams( Analytics.tap, "close_scan_fail", null );
    }

}
