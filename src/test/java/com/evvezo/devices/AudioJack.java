/*
 * Routes audio between the app and an AudioCablePeer under Robolectric. plugIn stores the peer,
 * reports a wired headset and installs a record source that takes microphone samples from the
 * peer, while the Track shadow sends written samples to the peer. Both directions are paced in
 * real time, and unplug leaves the hooks installed but disconnected.
 */
package com.evvezo.devices;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.concurrent.locks.LockSupport;

/**
 * The phone's headset plug under Robolectric, wired to the audio-jack cable stand-in: what the app
 * plays reaches the cable, what the cable says is the microphone input, both at the speed of
 * sound cards (48 kHz out, 44.1 kHz in). Tests using it list {@link Track} among their shadows.
 */
public final class AudioJack {

    /**
     * Volatile because audio threads read it while the test thread plugs and unplugs; each reader
     * copies it to a local once, so one read or write uses a single peer throughout.
     */
    private static volatile AudioCablePeer plugged;

    private AudioJack() {
    }

    public static void plugIn(Context context, AudioCablePeer cable) {
        plugged = cable;
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        // The source provider covers every AudioRecord, and each read sleeps for the time its
        // samples would take at 44.1 kHz.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
                pace(size, 44100);
                AudioCablePeer cable = plugged;
                // With no cable, the full size is reported and the buffer is left as it was, so
                // the app's reads never stall.
                return cable == null ? size : cable.speak(buffer, offset, size);
            }
        });
    }

    public static void unplug() {
        plugged = null;
    }

    private static void pace(int samples, int rate) {
        // The sleep is samples divided by rate: 4410 samples at 44100 Hz park for 100 ms.
        LockSupport.parkNanos(samples * 1_000_000_000L / rate);
    }

    /** The audio output: samples written to a track are played to the plugged cable. */
    @Implements(AudioTrack.class)
    public static class Track extends ShadowAudioTrack {
        @Implementation
        protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
            // Writes are paced at 48 kHz and always report every sample as written, whether or not
            // a cable is plugged in.
            pace(sizeInShorts, 48000);
            AudioCablePeer cable = plugged;
            if (cable != null) {
                cable.hear(audioData, offsetInShorts, sizeInShorts);
            }
            return sizeInShorts;
        }
    }
}
