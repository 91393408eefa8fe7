/*
 * On click, makes the cable scanner fragment the QR read listener of its decoder view, then
 * registers the fragment's meter receiver.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.view.View;

class QrScanClickListener implements View.OnClickListener {
    final BleCableScannerDialogFragment fragment;

    QrScanClickListener(BleCableScannerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mydecoderview.setOnQRCodeReadListener(fragment);
        fragment.registerMeterReceiver();
    }
}
