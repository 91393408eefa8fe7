/*
 * Playback loop for a MeterPatternSender. It opens a 48000 Hz mono streaming AudioTrack and, on
 * each pass, writes either the next bufferSize block of the encoded frame or half a buffer of
 * carrier tone. It reads the sending, sendLength and running fields that other threads set, and
 * clears sending when the frame is done. It stops and releases the track when running goes false
 * or tone is null.
 */
package com.evvezo.h2synclib.audiosync;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

class PatternThread extends Thread {
    final MeterPatternSender sender;

    PatternThread(MeterPatternSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        long lastUpdateTime = System.currentTimeMillis();
        int sendPos = 0;

        sender.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 48000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, sender.bufferSize, AudioTrack.MODE_STREAM);
        sender.audioTrack.setStereoVolume(1.0f, 1.0f);
        sender.audioTrack.play();

        // Plays the pending frame buffer when sending, otherwise keeps the carrier tone running
        while (sender.tone != null) {
            if (sender.sending && sender.sendLength > 0) {
                // Each pass copies a whole buffer from sendPos, and the padding from buildSignal
                // supplies the part past sendLength.
                System.arraycopy(sender.frameBuffer, sendPos, sender.writeBuffer, 0, sender.bufferSize);
                sender.audioTrack.write(sender.writeBuffer, 0, sender.bufferSize);

                // Example with sendLength 5000 and bufferSize 3840: the first pass writes samples
                // 0 to 3839 and advances, and the second writes 3840 to 7679. Then 7680 > 5000
                // ends the frame and resets sendPos for the next one.
                if (sender.bufferSize + sendPos > sender.sendLength) {
                    sendPos = 0;
                    sender.sending = false;
                } else {
                    sendPos += sender.bufferSize;
                }

                long currentTime = System.currentTimeMillis();
                long diff = currentTime - lastUpdateTime;
                lastUpdateTime = currentTime;
                sender.logger.info("AudioSync", "SendCmd Time:" + diff + " [" + sender.sendLength + "/" + sender.bufferSize + "]");
            } else {
                // Each idle pass writes the first half of tone from sample 0.
                sender.audioTrack.write(sender.tone, 0, sender.bufferSize / 2);
            }

            // running is checked only after each write, so a stop takes effect once the current
            // block has been written. super.run() does nothing here because the thread has no
            // Runnable target.
            if (!sender.running) {
                super.run();
                sender.audioTrack.stop();
                sender.audioTrack.release();
                return;
            }
        }

        // The loop only ends this way when tone is null, which the sender's constructor sets after
        // a failed allocation check.
        super.run();
        sender.audioTrack.stop();
        sender.audioTrack.release();
    }
}
