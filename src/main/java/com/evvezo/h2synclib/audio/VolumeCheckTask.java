/*
 * Checks that the media volume reached its maximum before detection starts, retrying 2000 ms
 * apart. At maximum, it applies a pattern through autoDetectPattern and starts the receive side,
 * the send side and the meter. It reports command 5 with param 168 when no pattern applies, 166
 * when the volume never reaches maximum, and 163 when no wired headset is present.
 */
package com.evvezo.h2synclib.audio;

import android.media.AudioManager;

class VolumeCheckTask implements Runnable {
	final AudioMeterSession session;

	VolumeCheckTask(AudioMeterSession session) {
		this.session = session;
	}

	@Override
	public void run() {
		// Removes any other queued copy so only the repost below can be pending.
		session.volumeHandler.removeCallbacks(this.session.volumeCheck);
        boolean available = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            available = session.audioManager.isWiredHeadsetOn();
        }
        if (available) {
        	session.savedVolume = session.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        	session.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, session.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 4);
            if (session.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) >= session.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                if (!session.autoDetectPattern()) {
                	session.logger.warn("Audio", "Audio Pattern Lost");
                	session.sendCommandParam(5, 168);
                    return;
                }
                session.phonePatterns.start();
                session.patternSender.start();
                session.startMeter();
                return;
            }
            // Post-decrement: a count of 15 allows 15 rechecks before it reaches 0 and 166 is
            // broadcast.
            if (session.volumeRetries-- != 0) {
            	session.logger.debug("Audio", "Volume setting fail : " + session.volumeRetries);
                session.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, session.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 4);
                session.volumeHandler.postDelayed(session.volumeCheck, 2000);
                return;
            }
            session.sendCommandParam(5, 166);
            return;
        } else {
        	session.sendCommandParam(5, 163);
        }
	}
	
}
