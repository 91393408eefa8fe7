package com.google.android.cameraview;

/**
 * Stand-in only (no such class in google/cameraview): the picture the device's camera sees. Only
 * a run or a test sets it; CameraView.takePicture delivers a copy.
 */
public final class StandInCamera {

    private static byte[] picture;

    private StandInCamera() {
    }

    /** The encoded picture (e.g. JPEG bytes), or null for none. */
    public static synchronized void setPicture(byte[] encoded) {
        picture = encoded == null ? null : encoded.clone();
    }

    static synchronized byte[] takePicture() {
        return picture == null ? null : picture.clone();
    }
}
