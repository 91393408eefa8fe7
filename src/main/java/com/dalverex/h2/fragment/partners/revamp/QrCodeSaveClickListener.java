/*
 * Saves the current QR code and registers it with the media store. Nothing happens unless
 * fragment.qrCodeBitmap is set; the fragment writes the file under a fixed folder with a
 * time-based name, and only when it returns a file is an image record inserted and a toast shown.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.dalverex.h2.H2Application;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class QrCodeSaveClickListener implements View.OnClickListener {
    final MyQrCodeFragment fragment;

    QrCodeSaveClickListener(MyQrCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (null != fragment.qrCodeBitmap) {
            // The yyyyMMdd_HHmmss pattern yields fifteen characters of date and time, to which an
            // underscore is appended.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String date = dateFormat.format(new Date());
            String name = date + "_";

            File imageFile = fragment.saveBitmapToFile(fragment.qrCodeBitmap, "/ExampleCo/ExampleApp/", name);
            if (null != imageFile) {
                ContentValues image = new ContentValues();
                image.put(MediaStore.Images.Media.TITLE, "my_ExampleApp_qr_code");
                image.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                // The bucket id is the hash code of the lower-cased full path, and the bucket
                // display name is the lower-cased file name.
                image.put(MediaStore.Images.ImageColumns.BUCKET_ID,
                        imageFile.toString().toLowerCase(Locale.US).hashCode());
                image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, imageFile.getName()
                        .toLowerCase(Locale.US));
                // The raw "_data" column carries the absolute path of the saved file.
                image.put("_data", imageFile.getAbsolutePath());
                ContentResolver cr = fragment.getActivity().getContentResolver();
                cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

                // The toast uses the application context, so it does not depend on the fragment's
                // activity.
                Toast.makeText(H2Application.getInstance().getApplicationContext(), R.string.qr_code_saved, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
