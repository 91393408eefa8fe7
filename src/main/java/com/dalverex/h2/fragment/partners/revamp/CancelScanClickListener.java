/*
 * Handles the Cancel button of the invite-partner dialog. It resumes frame scanning and records a
 * cancel_scan_success tap.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;

class CancelScanClickListener implements View.OnClickListener {

    final InviteCodeResponseListener parent;

    CancelScanClickListener( InviteCodeResponseListener parent ) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // The scanner fragment is reached through the response listener that built the dialog.
        parent.fragment.enablePreviewCallback();
        parent.fragment.trackEventWithParams( Analytics.tap, "cancel_scan_success", null );
    }

}
