/*
 * Owns one microphone recorder and four signal decoders, each set up for one of four phone
 * patterns, and shares them with a RecordThread that feeds each recorded block to all four
 * decoders. setHandler must be called before start: the thread posts its error messages to
 * callbackHandler, and the same handler is given to every decoder. start resets the decoders and
 * launches a new thread only while recording is false. The thread itself sets recording to true,
 * and stop only clears the flag, so the loop ends after its current read.
 */
package com.evvezo.h2synclib.audio.detect;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;

import com.evvezo.h2synclib.audiosync.AudioMessageLog;
import com.evvezo.h2synclib.audiosync.SignalDecoder;
import com.evvezo.h2synclib.model.PhonePattern;

class BackButtonListener2 {
    public boolean logEnabled;
    int bufferSize;
    AudioRecord audioRecord;
    SignalDecoder decoder1;
    SignalDecoder decoder2;
    SignalDecoder decoder3;
    SignalDecoder decoder4;
    AudioMessageLog messageLog;
    boolean recording;
    RecordThread recordThread;
    Handler callbackHandler;
    final AutoDetector controller;

    public BackButtonListener2(AutoDetector controller) {
        this.controller = controller;
        decoder1 = new SignalDecoder(1);
        decoder2 = new SignalDecoder(2);
        decoder3 = new SignalDecoder(3);
        decoder4 = new SignalDecoder(4);
        messageLog = null;
        logEnabled = false;
        // Minimum input buffer in bytes for 44100 Hz mono 16-bit audio. RecordThread passes it to
        // its AudioRecord and makes its short buffer half this size.
        bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        recording = false;

        decoder1.pattern = PhonePattern.PHONE_PATTERN_01;
        decoder1.applyPatternSettings();

        decoder2.pattern = PhonePattern.PHONE_PATTERN_02;
        decoder2.applyPatternSettings();

        decoder3.pattern = PhonePattern.PHONE_PATTERN_03;
        decoder3.applyPatternSettings();

        decoder4.pattern = PhonePattern.PHONE_PATTERN_04;
        decoder4.applyPatternSettings();
    }

    public void setHandler(Handler handler) {
        decoder1.handler = handler;
        decoder2.handler = handler;
        decoder3.handler = handler;
        decoder4.handler = handler;
        callbackHandler = handler;
    }

    public void start() {
        if (!recording) {
            recordThread = new RecordThread(this);

            // The decoders are reset before the thread starts, so no state left from an earlier
            // run reaches the new audio.
            decoder1.reset();
            decoder2.reset();
            decoder3.reset();
            decoder4.reset();

            recordThread.start();
        }
    }

    public void stop() {
        recording = false;
    }
}
