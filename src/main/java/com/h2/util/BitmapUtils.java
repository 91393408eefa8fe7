/*
 * Static helpers for the photo pipeline: they decode a content URI through MediaStore, scale the
 * longer side down to a limit, turn the image upright from its EXIF orientation tag, write it as
 * JPEG and free bitmaps. loadBitmap passes through loadResizedBitmap to resizeBitmap, which uses
 * calculateScale for its factor, and rotateBitmap takes the value readExifOrientation returns.
 * resizeBitmap and rotateBitmap return new bitmaps and leave their input unrecycled.
 */
package com.h2.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalverex.h2.H2Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Resize to a certain size
     *
     * @param imageUri image uri
     * @return Bitmap
     * @throws IOException
     */
    public static Bitmap loadBitmap(Uri imageUri) throws IOException {
        // 1080 px is the longest side allowed; images already within that size keep their
        // dimensions.
        return loadResizedBitmap(imageUri, 1080);
    }

    /**
     * Resize image based if not within certain size
     *
     * @param imageUri image uri
     * @param maxSize max length of a side
     * @return resized Bitmap
     * @throws IOException
     */
    public static Bitmap loadResizedBitmap(Uri imageUri, int maxSize) throws IOException {

        // The image is decoded at full size through the application's content resolver before any
        // scaling, so peak memory follows the source image's dimensions.
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(H2Application.getInstance().getContentResolver(), imageUri);
        if(bitmap == null) {
            LogUtils.logError("BitmapUtils", "resize) after decodeStream, bitmap should not be null.");
            return null;
        }

        return resizeBitmap(bitmap, maxSize);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int maxSize) {

        if(bitmap == null) {
            LogUtils.logError("BitmapUtils", "resize) after decodeFile, bitmap should not be null.");
            return null;
        }

        float outputScale = calculateScale(bitmap, maxSize);

        // Both dimensions are truncated by the int cast, and false turns off bilinear filtering
        // while scaling.
        return Bitmap.createScaledBitmap(
                bitmap,
                (int) (bitmap.getWidth() * outputScale),
                (int) (bitmap.getHeight() * outputScale),
                false);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Null and already recycled bitmaps are skipped, so calling this twice on the same bitmap
        // is allowed.
        if(bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    public static void saveToFile(Bitmap bitmap, File dest) throws IOException {
        if(bitmap == null)  {
            LogUtils.logError("BitmapUtils", "saveToFile) bitmap should not be null.");
            return;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG quality is 80, and the whole encoded image is held in memory before the file is
        // opened.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);

        // An existing file at dest is truncated and overwritten.
        FileOutputStream fos = new FileOutputStream(dest);
        if(fos != null) {
            fos.write(output.toByteArray());
            fos.close();
        }
    }

    public static int readExifOrientation(String filePath) throws IOException {
        int orientation = 0;
        ExifInterface exif = new ExifInterface(filePath);
        if(exif != null)
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        return orientation;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {

        int rotate = 0;
        // Orientation values not listed below, such as ORIENTATION_UNDEFINED, leave the angle at
        // 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            case ExifInterface.ORIENTATION_NORMAL:
                rotate = 0;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                rotate = 270;
                break;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        // A 90 or 270 degree turn swaps the output width and height, and true turns on filtering.
        // A null bitmap throws NullPointerException here.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return rotatedBitmap;
    }

    /**
     * Only the longer side is compared, and a square image counts as portrait, so its height is
     * the one checked. For example, 4000x3000 with maxSize 1080 gives 1080/4000 = 0.27, hence
     * 1080x810, while 800x600 keeps 1.0.
     */
    private static float calculateScale(Bitmap bitmap, int maxSize) {
        float outputScale = 1.0f;

        boolean isLandScape = (bitmap.getWidth() > bitmap.getHeight());
        if (isLandScape && bitmap.getWidth() > maxSize) {
            outputScale = (float) maxSize / bitmap.getWidth();
        } else if (!isLandScape && bitmap.getHeight() > maxSize) {
            outputScale = (float) maxSize / bitmap.getHeight();
        }

        return outputScale;
    }
}
