/*
 * Runs on a background thread to turn a picture URI into a resized, upright JPEG for upload, and
 * hands back a path. The chain is BitmapUtils.loadBitmap, then readExifOrientation and
 * rotateBitmap, then saveToFile, and each step's duration in milliseconds is logged. The loaded
 * bitmap and the rotated one are both recycled in the finally block whatever the outcome, so
 * callers only ever receive a path string.
 */
package com.h2.image2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dalverex.h2.util.FileUtils;
import com.dalverex.h2.util.H2Utils;
import com.h2.util.BitmapUtils;
import com.h2.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Loads the image at params[0], caps its longer side at 1080 px, applies the EXIF rotation and
 * saves it as JPEG under a fresh random UUID. Returns H2Utils.getUploadPhotoPath for that UUID, or
 * null when the URI is empty, no rotated bitmap results or an exception is thrown.
 */
public class ResizeImageTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
        // The work lives in resizeImage, which can also be called directly and then runs on the
        // caller's thread.
        return resizeImage(params);
    }

    protected String resizeImage(String... params) {
        String uploadPhotoFileName = null;
        // Only the first parameter is read, and it is read before the try block, so an empty
        // params array throws ArrayIndexOutOfBoundsException to the caller instead of returning
        // null.
        String imageUri = params[0];
        if(TextUtils.isEmpty(imageUri)) {
            LogUtils.logError("ResizeImageTask", "image uri is null");
            return null;
        }

        Uri photoUri = Uri.parse(imageUri);
        // Every call draws a new random UUID, so the same source image gets a different output
        // name each time.
        String uuid = UUID.randomUUID().toString();
        String uploadPhotoPath = H2Utils.getUploadPhotoPath(uuid);
        File uploadPhotoFile = new File(uploadPhotoPath);
        // When a file already exists at the upload path, that path is returned at once and no
        // bitmap is loaded.
        if(uploadPhotoFile.exists()) {
            return uploadPhotoPath;
        }

        Bitmap bitmap = null, rotatedBm = null;
        try {

            long start = System.nanoTime();
            bitmap = BitmapUtils.loadBitmap(photoUri);
            LogUtils.logInfo("ResizeImageTask", "resizedBitmap: " + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start));

            start = System.nanoTime();
            // The orientation is read from the URI's path portion, so it needs a readable file at
            // that path. A null bitmap from loadBitmap makes rotateBitmap throw, and the generic
            // catch turns that into a null result.
            rotatedBm = BitmapUtils.rotateBitmap(
                    bitmap, BitmapUtils.readExifOrientation(photoUri.getPath()));
            LogUtils.logInfo("ResizeImageTask", "rotatedBitmap: " + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start));

            if(rotatedBm != null) {
                start = System.nanoTime();
                BitmapUtils.saveToFile(rotatedBm, FileUtils.getPhotoFile(uuid));
                LogUtils.logInfo("ResizeImageTask", "saveToFile: " + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start));

                File uploadFile = new File(uploadPhotoFile.getAbsolutePath());
                LogUtils.logInfo("ResizeImageTask", "file(" + uploadPhotoFile.getName() + "): " + FileUtils.formatFileSize(uploadFile.length()));

                // The result is set only after the save has completed, so an exception in any
                // earlier step leaves it null.
                uploadPhotoFileName = uploadPhotoPath;
            }
        } catch (IOException e) {
            LogUtils.logError("ResizeImageTask", e.getLocalizedMessage() + "");
        } catch(Exception e) {
            LogUtils.logError("ResizeImageTask", e.getLocalizedMessage() + "");
        } finally {
            // recycleBitmap skips null and already recycled bitmaps, so both calls are harmless
            // when a step failed before its bitmap was created.
            BitmapUtils.recycleBitmap(bitmap);
            BitmapUtils.recycleBitmap(rotatedBm);
        }

        return uploadPhotoFileName;
    }

}
