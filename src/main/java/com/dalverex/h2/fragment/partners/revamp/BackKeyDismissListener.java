/*
 * Dismisses the dialog on the back key and resumes frame scanning.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListener implements DialogInterface.OnKeyListener {

    final QrCodeScannerFragment fragment;

    BackKeyDismissListener( QrCodeScannerFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            fragment.enablePreviewCallback();
        }
        // Returning true for every key, not only back, consumes all key events sent to the dialog.
        return true;
    }

}
