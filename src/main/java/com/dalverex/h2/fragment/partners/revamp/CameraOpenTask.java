package com.dalverex.h2.fragment.partners.revamp;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;
import android.view.SurfaceHolder;

class CameraOpenTask extends AsyncTask<Void, Void, Void> {

    final QrCodeScannerFragment fragment;
    final SurfaceHolder holder;

    CameraOpenTask(QrCodeScannerFragment fragment, SurfaceHolder holder ) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    protected Void doInBackground(Void... params) {
        fragment.camera = QrCodeScannerFragment.openCamera();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs on the main thread after the open attempt finishes. A null camera means nothing
        // below runs.
        if (fragment.camera != null ) {
            fragment.supportedPreviewSizes = fragment.camera.getParameters().getSupportedPreviewSizes();
            fragment.supportedFlashModes = fragment.camera.getParameters().getSupportedFlashModes();
            fragment.supportedFocusModes = fragment.camera.getParameters().getSupportedFocusModes();
            fragment.supportedPreviewFormats = fragment.camera.getParameters().getZoomRatios();
            // getParameters returns a separate Parameters object. Edits to params take effect only
            // when setParameters is called below.
            Camera.Parameters params = fragment.camera.getParameters();
            // set the display orientation
            fragment.camera.setDisplayOrientation(90);

            // Auto focus is requested only when the device lists it. Otherwise the camera keeps
            // its default focus mode.
            if (fragment.supportedFocusModes != null
                    && fragment.supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            Log.i("Fouse Mode :", params.getFocusMode() + "");

            // The preview size is matched to the on-screen preview view's current width and
            // height. When the camera reports no sizes, previewSize keeps whatever value it had.
            if (fragment.supportedPreviewSizes != null) {
                fragment.previewSize = fragment.chooseOptimalSize(fragment.supportedPreviewSizes, fragment.preview.getWidth(), fragment.preview.getHeight());
            }
            if (fragment.previewSize != null) {
                Camera.Size size = fragment.previewSize;
                params.setPreviewSize(size.width, size.height);
                Log.i("Preview Size :", "width : " + size.width + "height : " + size.height);
            }

            // set the flash mode
            if (fragment.supportedFlashModes != null
                    && fragment.supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }

            // A rejected parameter set is only logged. The preview below still starts with the
            // camera's existing settings.
            try {
                fragment.camera.setParameters(params);
            } catch (RuntimeException e) {
                Log.i("TAG", "setParameters Fails");
            }

            try {
                // The preview callback is attached first, so frames reach QrPreviewCallback once
                // the preview runs.
                fragment.camera.setPreviewCallback( fragment.previewCallback );
                fragment.camera.startPreview();
                fragment.camera.setPreviewDisplay(holder);
                // This first autofocus starts the focus-then-restart cycle that
                // AutoFocusCallbackHandler keeps going.
                fragment.camera.autoFocus(fragment.autoFocusCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

}
