/*
 * Receives camera events from a CameraView. Opening and closing are only logged, and each captured
 * picture's bytes go to a PictureSaveTask posted on the activity's background handler, so the
 * saving work runs from that handler's queue and not inside this callback.
 */
package com.h2.activity;

import com.google.android.cameraview.CameraView;
import com.h2.util.LogUtils;

class CameraPictureCallback extends CameraView.Callback {
    final CameraActivity activity;

    CameraPictureCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraOpened(CameraView cameraView) {
        LogUtils.logVerbose(CameraActivity.TAG, "onCameraOpened");
    }

    @Override
    public void onCameraClosed(CameraView cameraView) {
        LogUtils.logVerbose(CameraActivity.TAG, "onCameraClosed");
    }

    @Override
    public void onPictureTaken(CameraView cameraView, final byte[] data) {
        LogUtils.logVerbose(CameraActivity.TAG, "onPictureTaken " + data.length);
        // The byte array is passed to the task as is, without a copy here.
        activity.getBackgroundHandler().post(new PictureSaveTask(this, data));
    }
}
