/*
 * Receiver for the headset plug broadcasts that AutoDetector.start registers. An unplug logs a
 * warning, broadcasts the error command and stops the detector.
 */
package com.evvezo.h2synclib.audio.detect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Headset plug receiver of the auto-detection: pulling the cable out ends the detection with
 * the missing-cable error.
 */
class PickerClickHandler extends BroadcastReceiver {

    final AutoDetector detector;

    PickerClickHandler(AutoDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing state extra defaults to 1 and is ignored; only state 0 counts as unplugged.
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && intent.getIntExtra("state", 1) == 0) {
            detector.logger.warn("AutoDetect", "Headset unplugged, cable not exist");
            detector.sendCommand(5, 163);
            // stop unregisters this same receiver and restores the volume.
            detector.stop();
        }
    }
}
