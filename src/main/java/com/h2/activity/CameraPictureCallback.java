package com.h2.activity;

import com.google.android.cameraview.CameraView;
import com.google.android.cameraview.p;
import com.h2.util.LogUtils;

/**
 * Camera events for CameraActivity. Opening and closing are only logged.
 */
class CameraPictureCallback extends p {
    final CameraActivity activity;

    CameraPictureCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(CameraView cameraView) {
        LogUtils.logVerbose(CameraActivity.TAG, "onCameraOpened");
    }

    @Override
    public void b(CameraView cameraView) {
        LogUtils.logVerbose(CameraActivity.TAG, "onCameraClosed");
    }

    @Override
    public void a(CameraView cameraView, final byte[] data) {
        LogUtils.logVerbose(CameraActivity.TAG, "onPictureTaken " + data.length);
        // Saving runs on the activity's background handler, not in this callback. data must be
        // non-null because its length is logged first.
        activity.getBackgroundHandler().post(new PictureSaveTask(this, data));
    }
}
