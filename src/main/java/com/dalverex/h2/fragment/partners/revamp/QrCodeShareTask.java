/*
 * Shares the QR code as an image. In the background the fragment composes a share image from the
 * first bitmap argument and keeps it in shareBitmap; on the main thread that result is saved under
 * a fixed folder and name, and a chooser opens for an ACTION_SEND intent carrying the file.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;

class QrCodeShareTask extends AsyncTask<Bitmap, Integer, Bitmap> {
    final MyQrCodeFragment fragment;

    QrCodeShareTask(MyQrCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        return buildShareImage(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        shareQrCode(bitmap);
    }

    protected Bitmap buildShareImage(Bitmap... bitmap) {
        fragment.shareBitmap = fragment.composeShareImage(bitmap[0]);
        return fragment.shareBitmap;
    }

    protected void shareQrCode(Bitmap result) {
        super.onPostExecute(result);

        // Every share saves under the same name; if saving returns null, no chooser is shown.
        File imageFile = fragment.saveBitmapToFile(result, "/ExampleCo/QRcode/", "my_exampleapp_qrcode");
        if (null != imageFile) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.share_qr_code_title));
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imageFile.getAbsolutePath()));
            emailIntent.setType("image/png");
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            fragment.startActivity(Intent.createChooser(emailIntent, fragment.getString(R.string.share_qr_code_title)));
        }
    }
}
