/*
 * Runs as the first step of detection. It checks for a wired headset, forces the music stream to
 * maximum volume, and, if both succeed, starts the recorder with logging and the pattern sender
 * together. Each failure is reported through sendCommand with its own code: no headset, volume
 * still below maximum after the retries, or a missing sender or recorder. On success, patternStep
 * is posted on stepHandler 500 ms later to begin the sweep.
 */
package com.evvezo.h2synclib.audio.detect;

import android.media.AudioManager;
import android.os.Build;

import com.evvezo.h2synclib.model.PhonePattern;

class ErrorDismissListener implements Runnable {

    final AutoDetector controller;

    ErrorDismissListener(AutoDetector controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.volumeHandler.removeCallbacks(controller.volumeCheck);

        // Below API 14 the headset state is not queried and is assumed to be present.
        boolean isHeadsetOn = Build.VERSION.SDK_INT >= 14 ? controller.audioManager.isWiredHeadsetOn() : true;

        if (!isHeadsetOn) {
            controller.sendCommand(5, 163);
            return;
        }

        int maxVolume = controller.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Flag 4 is AudioManager.FLAG_PLAY_SOUND.
        controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 4);

        if (controller.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < controller.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
            // Post-decrement means that with volumeRetries at 3, the failure code is sent on the
            // fourth failing check. Each earlier failure logs the remaining count, sets the volume
            // again and rechecks 2 s later.
            if (controller.volumeRetries-- == 0) {
                controller.sendCommand(5, 166);
            } else {
                controller.logger.info("Control", "Volume setting fail : " + controller.volumeRetries);
                controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, controller.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 4);
                controller.volumeHandler.postDelayed(controller.volumeCheck, 2000L);
            }
        } else if (controller.patternSender == null || controller.recordController == null) {
            controller.sendCommand(5, 164);
        } else {
            controller.patternSender.setPattern(PhonePattern.PHONE_PATTERN_01);
            // The decoders report to messageHandler, which must be in place before recording
            // starts so that no decoded frame is lost.
            controller.recordController.setHandler(controller.messageHandler);
            controller.recordController.logEnabled = true;
            controller.recordController.start();
            controller.patternSender.start();
            controller.patternIndex = 0;
            // Starting bitLength at firstBitLimit makes PatternStepper's first length check fail
            // at once, so the sweep moves straight to the first pattern.
            controller.patternSender.bitLength = controller.firstBitLimit;
            controller.stepHandler.postDelayed(controller.patternStep, 500L);
        }
    }
}
