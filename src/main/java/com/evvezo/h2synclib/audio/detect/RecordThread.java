/*
 * Background loop that records mono 16-bit audio at 44100 Hz from the microphone and hands each
 * block to the four decoders of the owning BackButtonListener2. When logEnabled is set, it also
 * writes each block to an AudioMessageLog. It sets recording to true on entry and loops until the
 * owner's stop clears it. logEnabled may change while the loop runs: the log opens on the first
 * block read with the flag set and closes on the first block after it is cleared. A failed
 * initialisation or any exception posts what 5 with a null obj to callbackHandler and releases the
 * recorder.
 */
package com.evvezo.h2synclib.audio.detect;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.evvezo.h2synclib.audiosync.AudioMessageLog;

class RecordThread extends Thread {

    final BackButtonListener2 recorder;
    short[] buffer;

    RecordThread(BackButtonListener2 recorder) {
        this.recorder = recorder;
        // bufferSize is in bytes, so half of it is the number of 16-bit samples that fit.
        this.buffer = new short[recorder.bufferSize / 2];
    }

    @Override
    public void run() {
        recorder.recording = true;
        recorder.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, recorder.bufferSize);

        // 1 is AudioRecord.STATE_INITIALIZED. In any other state the recorder is released without
        // recording.
        if (recorder.audioRecord.getState() != 1) {
            recorder.callbackHandler.sendMessage(recorder.callbackHandler.obtainMessage(5, null));
            recorder.audioRecord.release();
            return;
        }

        try {
            recorder.audioRecord.startRecording();
            // Feeds every recorded block to all four decoders and, when enabled, to the log
            do {
                // read with a short array returns a count of samples rather than bytes, and that
                // count is what the decoders and the log receive.
                int bytesRead = recorder.audioRecord.read(buffer, 0, recorder.bufferSize / 2);

                if (recorder.logEnabled && recorder.messageLog == null) {
                    recorder.messageLog = new AudioMessageLog();
                    recorder.messageLog.open();
                    // The log's path is stored on the controller so PatternStepper can report it
                    // when no pattern is selected.
                    recorder.controller.logPath = recorder.messageLog.filePath;
                    Log.w("Control", "Start Log Message");
                }

                // All four decoders read the same block, so every pattern is tested on identical
                // audio.
                recorder.decoder1.processSamples(buffer, bytesRead);
                recorder.decoder2.processSamples(buffer, bytesRead);
                recorder.decoder3.processSamples(buffer, bytesRead);
                recorder.decoder4.processSamples(buffer, bytesRead);

                if (recorder.logEnabled) {
                    recorder.messageLog.write(buffer, bytesRead);
                }

                if (!recorder.logEnabled && recorder.messageLog != null) {
                    recorder.messageLog.close();
                    recorder.messageLog = null;
                    Log.w("Control", "stop Log Message");
                }
            } while (recorder.recording);

            // After the loop, an open log is closed and logEnabled is cleared, so the next start
            // records without logging unless the flag is set again.
            if (recorder.messageLog != null) {
                recorder.messageLog.close();
                recorder.messageLog = null;
                recorder.logEnabled = false;
                recorder.controller.logger.warn("Control", "Stop Log Message");
            }
        } catch (Exception e) {
            recorder.callbackHandler.sendMessage(recorder.callbackHandler.obtainMessage(5, null));
            e.printStackTrace();
            if (recorder.messageLog != null) {
                recorder.messageLog.close();
                recorder.messageLog = null;
            }
            recorder.audioRecord.stop();
            recorder.audioRecord.release();
            return;
        }

        recorder.audioRecord.stop();
        recorder.audioRecord.release();
    }
}
