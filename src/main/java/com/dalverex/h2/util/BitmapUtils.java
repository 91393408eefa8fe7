/*
 * Loads, downsamples, saves, rotates and crops Android bitmaps, and resolves image URIs to file
 * paths. Decoding runs through decodeBitmapFromUri, which opens the URI with the application's
 * content resolver and copies the whole stream into memory with bufferStream. It then reads only
 * the image bounds, picks a power-of-two sample size with calculateInSampleSize, rewinds the
 * in-memory copy and decodes the pixels. Errors in these steps are printed and turned into a null
 * bitmap or a zero value rather than thrown. saveBitmapAsJpeg recycles its input, and
 * extractThumbnail asks ThumbnailUtils to recycle its input.
 */
package com.dalverex.h2.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalverex.h2.H2Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@Deprecated
public class BitmapUtils {
    /**
     * Returns a bitmap downsampled by a power of two so that it is not much larger than 512x512.
     * It returns null when the URI cannot be opened or decoded, and any exception is printed and
     * swallowed.
     */
    public static Bitmap decodeBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream stream = openUriStream(uri);
            if (stream != null) {
                bitmap = decodeSampledBitmap(stream, 512, 512, uri.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * Uses the application context from H2Application, not a caller's context. Returns null if the
     * resolver throws, which decodeBitmapFromUri treats as no image.
     */
    private static InputStream openUriStream(Uri uri) {
        InputStream imageStream = null;
        try {
            Context context = H2Application.getInstance().getApplicationContext();
            imageStream = context.getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageStream;
    }

    /**
     * Decodes in two passes over one buffered copy. The first pass fills only outWidth and
     * outHeight, and the second decodes pixels at the chosen sample size. The original stream can
     * be closed between passes because all its bytes are already in memory.
     */
    private static Bitmap decodeSampledBitmap(InputStream stream, int reqWidth, int reqHeight, String path) {

        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream bufferedStream = bufferStream(stream);
        BitmapFactory.decodeStream(bufferedStream, null, options);
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();

        }

        try {
            // Rewinding works because bufferStream returns a ByteArrayInputStream, whose reset
            // goes back to the start. Without it the second decode would find the stream already
            // consumed by the bounds pass.
            bufferedStream.reset();
        } catch (IOException e) {

            e.printStackTrace();
        }

        // Calculate inSampleSize
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // These flags and the RGB_565 config, which stores two bytes per pixel instead of four and
        // has no alpha channel, apply only to the second, full decode.
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Uses the outWidth and outHeight filled by the bounds-only pass above, so this must come
        // after that pass.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(bufferedStream, null, options);
        try {
            bufferedStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Starts at 1 and doubles while both half-dimensions divided by the current size stay above
     * the requested size. Example for 2000x1500 against 512x512: the halves are 1000 and 750. At
     * 1, 750>512 and 1000>512, so the size becomes 2. At 2, 750/2=375 is not above 512, so 2 is
     * returned and the image decodes at 1000x750. An image already within the requested bounds
     * returns 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2
            // and keeps both height and width larger than the requested
            // height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Reads the stream to its end in 1 KB chunks, so the whole encoded image is held in memory. On
     * a read error, the bytes copied before it are still returned.
     */
    private static InputStream bufferStream(InputStream stream) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte data[] = new byte[1024];
        try {
            int numRead = 0;
            while ((numRead = stream.read(data)) > -1) {
                byteStream.write(data, 0, numRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ByteArrayInputStream(byteStream.toByteArray());
    }

    /**
     * Compresses to JPEG at quality 90 in memory, then writes the bytes to img, replacing its
     * content. The bitmap must be non-null. It is recycled in the finally block even when the
     * write fails, so callers must not use it afterwards.
     */
    public static void saveBitmapAsJpeg(Bitmap bitmap, File img) {
        ByteArrayOutputStream saveBaos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, saveBaos);

        byte[] saveData = saveBaos.toByteArray();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(img);
            out.write(saveData);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Maps the file's EXIF orientation tag to a clockwise rotation of 0, 90, 180 or 270 degrees.
     * Mirrored orientations are grouped with a rotation: transverse with 90, flip vertical with
     * 180 and transpose with 270. Flip horizontal, unknown values, a missing tag or an unreadable
     * file all give 0.
     */
    public static int getExifRotation(String imgPath) {
        int rotation = 0;
        try {

            ExifInterface exifReader;

            int orientation = ExifInterface.ORIENTATION_NORMAL;

            exifReader = new ExifInterface(imgPath);

            orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                rotation = 0;
                break;

            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                rotation = 90;
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                rotation = 180;
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                rotation = 270;
                break;

            default:
                break;

            }

        } catch (IOException e) {

            e.printStackTrace();

        }
        return rotation;

    }

    /**
     * With rectangleOnly false the output keeps the source size. With true it is a centred square
     * whose side is the shorter edge, so 800x600 gives 600x600. Every branch passes
     * OPTIONS_RECYCLE_INPUT, so source should be treated as consumed.
     */
    public static Bitmap extractThumbnail(Bitmap source, boolean rectangleOnly) {
        if (!rectangleOnly)
            return ThumbnailUtils.extractThumbnail(source, source.getWidth(), source.getHeight(),
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        else {
            if (source.getWidth() >= source.getHeight()) {
                return ThumbnailUtils.extractThumbnail(source, source.getHeight(), source.getHeight(),
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            } else {
                return ThumbnailUtils.extractThumbnail(source, source.getWidth(), source.getWidth(),
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    /**
     * Returns the URI path itself when there is no scheme or the scheme is file. For content URIs
     * it returns the MediaStore DATA column of the first row. It returns null for a null URI,
     * other schemes, an empty or null cursor, or a missing column.
     */
    public static String getFilePathFromUri(Uri uri) {
        String path = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null)
                path = uri.getPath();
            else if ("file".equals(scheme)) {
                path = uri.getPath();
            } else if ("content".equals(scheme)) {
                ContentResolver cr = H2Application.getInstance().getApplicationContext().getContentResolver();
                Cursor cursor = cr.query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor
                                .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (columnIndex > -1) {
                            path = cursor.getString(columnIndex);
                        }
                    }
                    // Closed whether or not a row was found.
                    cursor.close();
                }
            }
        }
        return path;
    }

}
