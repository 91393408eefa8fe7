/*
 * Runnable that holds the captured picture bytes and the camera picture callback. When run, it
 * creates a file through the camera activity, writes the bytes, has the file media-scanned, and
 * starts the preview screen for a result with request code 3000.
 */
package com.h2.activity;

import android.content.Intent;

import com.h2.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the captured picture to a file and opens its preview.
 */
class PictureSaveTask implements Runnable {

    /**
     * The camera activity is reached through this callback's own activity field.
     */
    final CameraPictureCallback activity;
    final byte[] data;

    PictureSaveTask(CameraPictureCallback activity, byte[] data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        OutputStream os = null;
        try {
            File photoFile = this.activity.activity.createImageFile();
            LogUtils.logVerbose(CameraActivity.TAG, "picture name: " + photoFile.getAbsolutePath());
            os = new FileOutputStream(photoFile);
            os.write(data);
            os.close();
            this.activity.activity.scanMediaFile(photoFile);

            Intent intent = H2ContainerActivity.createPicturePreviewIntent(this.activity.activity, photoFile.getAbsolutePath(), 3000);

            this.activity.activity.startActivityForResult(intent, 3000);


        }
        catch (IOException e) {
            // On an IO failure the warning names the activity's photoPath field, and no preview is
            // started.
            e.printStackTrace();
            LogUtils.logWarning(CameraActivity.TAG, "Cannot write to " + this.activity.activity.photoPath + ", " + e.getLocalizedMessage());
        }
        finally {
            // This close covers a write that failed before the explicit close in the try block.
            if (os != null) {
                try {
                    os.close();
                }
                catch (IOException ignored) {
                }
            }
        }
    }
}
