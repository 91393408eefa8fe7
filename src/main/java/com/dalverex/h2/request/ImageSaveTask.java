/*
 * Saves a local image as a downscaled JPEG for upload, then posts an ImageSavedEvent with the
 * upload path. It runs as a persisted job that needs no network. If a file already exists at the
 * upload path, the job does nothing and posts no event. Otherwise it decodes the bitmap from the
 * URI, extracts a thumbnail (compressed when the flag is set), applies any EXIF rotation and
 * writes the result to the file that FileUtils returns. Errors while extracting or saving are
 * printed and swallowed, so the event still fires, and retries are disabled.
 */
package com.dalverex.h2.request;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dalverex.h2.event.ImageSavedEvent;
import com.dalverex.h2.util.BitmapUtils;
import com.dalverex.h2.util.FileUtils;
import com.dalverex.h2.util.H2Utils;

import de.greenrobot.event.EventBus;

import java.io.File;

public class ImageSaveTask extends Job {
    private String url;
    private String path;
    private boolean compress;

    public ImageSaveTask(String url, String path, boolean compress) {
        super(new Params(1).setRequiresNetwork(false).persist());
        this.url = url;
        this.path = path;
        this.compress = compress;
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel() {
    }

    @Override
    public void onRun() throws java.lang.Throwable {
        // An existing file at the upload path short-circuits the whole job, including the event.
        File file = new File(H2Utils.getUploadPhotoPath(path));
        if (!file.exists()) {
            File photoFile = FileUtils.getPhotoFile(path);
            // When no photo file can be obtained nothing is written, but the event below is still
            // posted.
            if (photoFile != null) {
                Uri uri = Uri.parse(url);
                Bitmap bitmap = BitmapUtils.decodeBitmapFromUri(uri);
                Bitmap thumbnail = null;
                try {
                    if (bitmap != null) {
                        int rotateDegree = BitmapUtils.getExifRotation(uri.getPath());
                        thumbnail = BitmapUtils.extractThumbnail(bitmap, compress);
                        if (rotateDegree != 0) {
                            // Get bitmap after rotation
                            Matrix matrix = new Matrix();
                            matrix.postRotate(rotateDegree);
                            // createBitmap with the matrix returns a new, rotated bitmap; for
                            // example, a 90-degree EXIF value turns a 640x480 thumbnail into
                            // 480x640 before it is saved.
                            BitmapUtils.saveBitmapAsJpeg(Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(),
                                    thumbnail.getHeight(), matrix, true), photoFile);
                        } else {
                            // Save photo
                            BitmapUtils.saveBitmapAsJpeg(thumbnail, photoFile);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Both bitmaps go to recycleBitmap in finally, including a thumbnail that is
                    // still null when decoding returned null.
                    BitmapUtils.recycleBitmap(bitmap);
                    BitmapUtils.recycleBitmap(thumbnail);
                }
            }
            EventBus.getDefault().post(new ImageSavedEvent(H2Utils.getUploadPhotoPath(path)));
        }
    }

    // on failed
    @Override
    protected boolean shouldReRunOnThrowable(Throwable error) {
        System.out.println("error: " + error);
        // Returning false, together with a retry limit of 0, ends the job after its first failed
        // run.
        return false;
    }

    @Override
    protected int getRetryLimit() {
        return 0;
    }

}
