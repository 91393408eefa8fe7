/*
 * Decodes a QR code from an image picked by URI. The image is loaded into a binary bitmap on a
 * worker thread and then decoded on the main thread. The result is handed to the fragment, or the
 * no-QR-code dialog is shown.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.net.Uri;
import android.os.AsyncTask;

import com.dalverex.h2.Analytics;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.IOException;

class QrDecodeTask extends AsyncTask<String, Void, com.google.zxing.BinaryBitmap> {

    final QrCodeScannerFragment fragment;

    QrDecodeTask(QrCodeScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected com.google.zxing.BinaryBitmap doInBackground(String... params) {
        // params[0] must be the image URI as a string.
        Uri selectedImageUri = Uri.parse(params[0]);
        com.google.zxing.BinaryBitmap binaryBitmap = null;
        try {
            // On an IOException the bitmap stays null. onPostExecute then goes straight to the
            // no-QR-code dialog.
            binaryBitmap = this.fragment.decodeImageUri(selectedImageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return binaryBitmap;
    }

    @Override
    protected void onPostExecute(com.google.zxing.BinaryBitmap binaryBitmap) {
        com.google.zxing.Result result = null;
        super.onPostExecute(binaryBitmap);
        if (binaryBitmap != null) {
            try {
                // If handleScanResult is reached, result is non-null, so the failure dialog below
                // is skipped.
                result = this.fragment.reader.decode(binaryBitmap);
                this.fragment.handleScanResult(result);
                System.out.println("result :" + result.getText());
                this.fragment.trackEventWithParams(Analytics.scan, "qr_code", null);
            } catch (com.google.zxing.NotFoundException nfe) {
                // when this happen we pass to the fail result
            }
        }
        // dismiss the loading dialog
        this.fragment.decodeLoadingDialog.dismissDialog();
        // if the image has no valid Qrcode
        if (result == null) {
            this.fragment.showStatusDialog(this.fragment.getString(R.string.no_qr_code_message));
        }
    }

}
