package com.evvezo.h2synclib.audiosync;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;

import com.evvezo.h2synclib.model.PhonePattern;

/**
 * Owns the microphone recording session and passes samples to a SignalDecoder. Decoded frames and
 * errors are reported through the handler.
 */
public class AudioSyncRecorder {

	/**
	 * Audio recorder object
	 */
	AudioRecord audioRecord;
	
	/**
	 * Recording Thread
	 */
	RecordingThread recordingThread;
	
	/**
	 * Decode signal
	 */
	SignalDecoder decoder = new SignalDecoder();
	
	/**
	 * Message log
	 */
	AudioMessageLog messageLog = null;
	
	/**
	 * logging enabled flag
	 */
	public boolean logEnabled = false;
	
	/**
	 * handler that receives the recorder's messages.
	 */
	Handler handler;
	
	/**
	 * recording buffer size
	 */
	int bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, 
			AudioFormat.ENCODING_PCM_16BIT);
	
	/**
	 * running flag
	 */
	boolean running = false;
	
	/**
	 * set handler
	 * @param handler - the handler to be set.
	 */
	public void setHandler(Handler handler) {
		// The decoder and the recording thread share one handler, so it must be set before
		// start().
		this.decoder.handler = handler;
		this.handler = handler;
	}
	
	/**
	 * set pattern
	 * @param pattern - pattern to set.
	 */
	public void setPattern(PhonePattern pattern) {
		this.decoder.pattern = pattern;
		this.decoder.applyPatternSettings();
	}
	
	
	/**
	 * Start recording.
	 */
	public void start() {
		if (!this.running) {
			this.recordingThread = new RecordingThread(this);
			// Resetting drops any partial frame left over from an earlier session.
			this.decoder.reset();
			this.recordingThread.start();
		}
	}
	
	/**
	 * Stop recording
	 */
	public void stop() {
		// This only clears the flag. The thread finishes its current read, then stops and releases
		// the recorder itself.
		this.running = false;
	}
}
