/*
 * Decodes QR codes from live camera preview frames. Work happens only after
 * AutoFocusCallbackHandler has set pendingScan from a successful focus. The first frame that
 * decodes is passed to handleScanResult, and then frame delivery stops.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.hardware.Camera;

import com.dalverex.h2.Analytics;

class QrPreviewCallback implements Camera.PreviewCallback {

    final QrCodeScannerFragment fragment;

    QrPreviewCallback( QrCodeScannerFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        // pendingScan is false until a focus succeeds, so unfocused frames are skipped without
        // decoding.
        if (!fragment.pendingScan) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // A null parameter set is reported to Crashlytics only when Fabric is running. The frame
        // is then dropped.
        if ( parameters == null ) {
            if ( io.fabric.sdk.android.Fabric.isInitialized() ) {
                com.crashlytics.android.Crashlytics.logException( new Exception("Camera.getParameters() should not be null") );
            }
        } else {
            // get the preview size
            Camera.Size size = parameters.getPreviewSize();
            // create the luminance source
            com.google.zxing.PlanarYUVLuminanceSource source = new com.google.zxing.PlanarYUVLuminanceSource(bytes, size.width, size.height, 0, 0, size.width, size.height, false);
            // binarize the image
            com.google.zxing.common.HybridBinarizer binarizer = new com.google.zxing.common.HybridBinarizer(source);
            // create the binary bitmap
            com.google.zxing.BinaryBitmap binaryBitmap = new com.google.zxing.BinaryBitmap(binarizer);
            // decode the Qr
            try {
                // decode the result
                com.google.zxing.Result result = fragment.reader.decode(binaryBitmap);
                // process the valid result
                fragment.handleScanResult(result);
                // remove the preview callback
                camera.setPreviewCallback( null );
                // With previewRunning false, AutoFocusRunnable no longer triggers autofocus.
                fragment.previewRunning = false;
                fragment.playSuccessSound();
                fragment.trackEventWithParams( Analytics.scan, "qr_code", null );
            } catch (com.google.zxing.NotFoundException nfe) {
                // no QR code in this frame
            }
        }
    }

}
