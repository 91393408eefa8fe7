/*
 * Runs one autofocus pass on the camera, but only while previewRunning is set. A completed scan
 * therefore stops further focusing.
 */
package com.dalverex.h2.fragment.partners.revamp;

class AutoFocusRunnable implements Runnable {

    final QrCodeScannerFragment fragment;

    AutoFocusRunnable( QrCodeScannerFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.previewRunning ) {
            fragment.camera.autoFocus(fragment.autoFocusCallback);
        }
    }

}
