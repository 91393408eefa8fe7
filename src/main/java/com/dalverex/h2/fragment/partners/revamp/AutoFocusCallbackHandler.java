/*
 * Opens the fragment's camera off the main thread, then configures and starts the QR preview on
 * the main thread. Scanning then begins through the preview callback and an autofocus pass.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.hardware.Camera;
import android.util.Log;

/**
 * Stores each focus result in pendingScan, so preview frames are decoded only after a successful
 * focus.
 */
class AutoFocusCallbackHandler implements Camera.AutoFocusCallback {

    final QrCodeScannerFragment fragment;

    AutoFocusCallbackHandler( QrCodeScannerFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Log.i("onAutoFocus", success + "");
        fragment.pendingScan = success;
        // The restart runnable is scheduled 1000 ms later whether or not the focus succeeded.
        fragment.handler.postDelayed(fragment.restartPreviewRunnable, 1000);
    }

}
