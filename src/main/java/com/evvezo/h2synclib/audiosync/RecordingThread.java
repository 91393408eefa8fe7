/*
 * Runs the capture loop for an AudioSyncRecorder on its own thread. It creates a 44.1 kHz mono
 * 16-bit microphone recorder, reads a buffer at a time, and passes each buffer to the owner's
 * decoder. When the owner's logEnabled flag is set it also writes the same samples to an
 * AudioMessageLog, and it keeps reading until the owner's running flag is cleared. The owner's
 * recorder, log and flags are changed from this thread.
 */
package com.evvezo.h2synclib.audiosync;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * Recording Thread
 */
class RecordingThread extends Thread {

	/**
	 * Holds the shared state this thread reads and updates: handler, decoder, log, flags and
	 * buffer size.
	 */
	final AudioSyncRecorder owner;
	/**
	 * recording buffer
	 */
	short[] buffer;
	
	RecordingThread(AudioSyncRecorder owner) {
		this.owner = owner;
		// bufferSize counts bytes and each 16-bit sample takes two, so a 4096-byte minimum buffer
		// gives 2048 samples.
		this.buffer = new short[owner.bufferSize / 2];
	}
	
	@Override
	public synchronized void start() {
		// The flag is set before the thread runs, so a stop() right after start() holds and a
		// second start() sees the recorder running.
		this.owner.running = true;
		super.start();
	}

	@Override
    public void run() {
        // get the audio recorder
        this.owner.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                this.owner.bufferSize);

        // the recorder could not be initialized, report it
        if ( this.owner.audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			// Sends message 164 with no object to the owner's handler, which setHandler must have
			// set before start(), then releases the recorder and ends without reading.
			this.owner.handler.sendMessage(this.owner.handler.obtainMessage(164, null));
        	this.owner.audioRecord.release();
        	return;
        }
        
        // Any exception from the loop is handled below, which reports message 164 and frees the
        // recorder.
        try {
	        this.owner.audioRecord.startRecording();
	        // The do-while makes at least one read even if stop() ran before this point.
	        int readSize;
	        
	        
	        // main loop
	        do {	        	
	        	// read audio data
	        	readSize = this.owner.audioRecord.read(this.buffer, 0, this.owner.bufferSize / 2);
	        	
	        	// if the message log is enabled, open it
	        	if (this.owner.logEnabled && this.owner.messageLog == null) {
	        		// The log is opened lazily on the first read after logEnabled becomes true, so
	        		// logging can be switched on while recording.
	        		this.owner.messageLog = new AudioMessageLog();
	        		this.owner.messageLog.open();
	        		Log.w("Control", "Start Log Message");
	        	}
	        		
	        	// decode data
	        	this.owner.decoder.processSamples(this.buffer, readSize);	        	
	        	
	        	// Samples are written after decoding, using the same readSize that the decoder
	        	// received.
	        	if (this.owner.logEnabled) {
	        		this.owner.messageLog.write(this.buffer, readSize);	        		
	        	}
	        	
	        	// Clearing logEnabled from outside closes the log on the next pass, and setting it
	        	// again opens a new file.
	        	if (!this.owner.logEnabled && this.owner.messageLog != null) {
	        		this.owner.messageLog.close();
	        		this.owner.messageLog = null;
	        		Log.w("Control", "stop Log Message");
	        	}
	        } while (this.owner.running);
	        
	        
	        // After the loop ends, an open log is closed and logEnabled is cleared, so the next
	        // recording logs only if logging is enabled again.
	        if (this.owner.messageLog != null) {
	        	this.owner.messageLog.close();
	        	this.owner.messageLog = null;
	        	this.owner.logEnabled = false;
	        	Log.w("Control", "Stop Log Message");
	        }
	        
        } catch (Exception e) {
			// The failure path reports the same message 164 and closes any open log.
			this.owner.handler.sendMessage(this.owner.handler.obtainMessage(164, null));
        	e.printStackTrace();
        	if (this.owner.messageLog != null) {
        		try {
        			this.owner.messageLog.close();
        		} catch (Exception ignored) {
        		}
        		this.owner.messageLog = null;
        	}
        	// Stop comes before release, in the same order as the normal exit path below.
        	this.owner.audioRecord.stop();
        	this.owner.audioRecord.release();
        	return;
        }
        
        // stop recording
        this.owner.audioRecord.stop();
        // The recorder is released on every exit path, so each run uses a new instance.
        this.owner.audioRecord.release();
	}
}
