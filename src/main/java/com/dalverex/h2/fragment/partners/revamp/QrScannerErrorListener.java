/*
 * Handles a failed request from the QR scanner screen by closing the given progress dialog and
 * showing the offline notice for any error.
 */
package com.dalverex.h2.fragment.partners.revamp;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.evvezo.cn.android.h2syncapp.R;

class QrScannerErrorListener implements ApiErrorListener {
    final SyncProgressDialog dialog;
    final QrCodeScannerFragment fragment;

    QrScannerErrorListener(QrCodeScannerFragment fragment, SyncProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onError(VolleyError error) {
        // The dialog passed in must be non-null, because it is dismissed without a check.
        this.dialog.dismissDialog();
        this.fragment.showStatusDialog(this.fragment.getString(R.string.notice_network_offline));
    }
}
