/*
 * Builds the QR-code bitmap off the main thread and shows it. doInBackground encodes the first
 * string at the size the fragment computes, storing the bitmap on fragment.qrCodeBitmap, and
 * onPostExecute puts the returned bitmap into the fragment's image view.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.google.zxing.WriterException;

class QrCodeGenerateTask extends AsyncTask<String, Integer, Bitmap> {
    final MyQrCodeFragment fragment;

    QrCodeGenerateTask(MyQrCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return generate(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        display(bitmap);
    }

    protected Bitmap generate(String... params) {
        try {
            // Only params[0] is used; on WriterException the trace is printed and the previous
            // qrCodeBitmap value is returned and displayed.
            fragment.qrCodeBitmap = fragment.generateQrCode(params[0], fragment.computeQrSize());
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return fragment.qrCodeBitmap;
    }

    protected void display(Bitmap result) {
        super.onPostExecute(result);
        fragment.qrCodeImageView.setImageBitmap(result);
    }
}
