/*
 * Closing after a failed scan re-enables the camera preview callback on the scanner screen and
 * logs a close_scan_fail tap event.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;

class ScanCloseClickListener implements View.OnClickListener {
    final QrCodeScannerFragment fragment;

    ScanCloseClickListener(QrCodeScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.enablePreviewCallback();
        this.fragment.trackEventWithParams(Analytics.tap, "close_scan_fail", null);
    }
}
