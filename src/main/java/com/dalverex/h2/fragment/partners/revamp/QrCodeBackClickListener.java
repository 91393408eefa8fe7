/*
 * Handles the back button on the QR screen: it leaves through goBack, then records a back tap.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;

class QrCodeBackClickListener implements View.OnClickListener {

    final QrCodeFragment fragment;

    QrCodeBackClickListener( QrCodeFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
        fragment.trackEvent( Analytics.tap, "back" );
    }

}
