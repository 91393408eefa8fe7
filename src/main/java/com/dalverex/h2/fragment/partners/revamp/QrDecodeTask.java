package com.dalverex.h2.fragment.partners.revamp;

import android.net.Uri;
import android.os.AsyncTask;

import com.dalverex.h2.Analytics;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.IOException;

/**
 * Decodes a QR code from an image URI. The bitmap is built in the background, and decoding runs in
 * onPostExecute.
 */
class QrDecodeTask extends AsyncTask<String, Void, com.google.d.c_2> {

    final QrCodeScannerFragment fragment;

    QrDecodeTask(QrCodeScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected com.google.d.c_2 doInBackground(String... params) {
        Uri selectedImageUri = Uri.parse(params[0]);
        com.google.d.c_2 binaryBitmap = null;
        try {
            // An IOException leaves the bitmap null, which leads to the no-QR-code dialog.
            binaryBitmap = this.fragment.getIBinaryBitmap(selectedImageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return binaryBitmap;
    }

    @Override
    protected void onPostExecute(com.google.d.c_2 binaryBitmap) {
        com.google.d.r result = null;
        super.onPostExecute(binaryBitmap);
        if (binaryBitmap != null) {
            try {
                // A decode failure leaves result null. The no-QR-code dialog then shows after the
                // loading dialog closes.
                result = this.fragment.reader.a(binaryBitmap);
                this.fragment.processResult(result);
                System.out.println("result :" + result.a());
                this.fragment.trackEventWithParams(Analytics.scan, "qr_code", null);
            } catch (com.google.d.q nfe) {
                // when this happen we pass to the fail result
            }
        }
        // dismiss the loading dialog
        this.fragment.loadingDialog2.dismissDialog();
        // if the image has no valid Qrcode
        if (result == null) {
            this.fragment.showStatusDialog(this.fragment.getString(R.string.no_qr_code_message));
        }
    }

}
