/*
 * Plays a short bundled sound at low volume through one MediaPlayer that is prepared when the
 * object is built. playIfNormalMode starts the sound only when the player is idle and the ringer
 * is in normal mode. close releases the player, after which play calls do nothing. A player error
 * either finishes the owning activity or closes the player.
 */
package com.dalverex.h2.launch;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.evvezo.cn.android.h2syncapp.R;

import java.io.Closeable;
import java.io.IOException;

public class ScanSoundPlayer implements MediaPlayer.OnErrorListener, Closeable {
    private MediaPlayer player;
    private Activity activity;

    public ScanSoundPlayer(Activity activity) {
        this.activity = activity;
        this.player = null;

        preparePlayer();
    }

    /**
     * The raw resource's descriptor is closed as soon as setDataSource returns, as MediaPlayer
     * permits; prepare then runs synchronously on the calling thread.
     */
    private void preparePlayer() {
        this.player = new MediaPlayer();
        try {
            AssetFileDescriptor afd =
                    this.activity.getResources().openRawResourceFd(R.raw.scan_successfully_audio);
            try {
                this.player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }

            player.setOnErrorListener(this);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            player.setLooping(false);
            player.setVolume(0.1f, 0.1f);
            player.prepare();

        } catch (IOException e) {
            Log.e("TAG", " fail to build media player ");
            this.player.release();
        }
    }

    /**
     * Synchronized with close, so a release cannot fall between the isPlaying check and start.
     */
    public synchronized void playIfNormalMode() {
        if (this.player != null && !this.player.isPlaying()) {
            AudioManager audioManager =
                    (AudioManager) this.activity.getSystemService(this.activity.AUDIO_SERVICE);
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                this.player.start();
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if(what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            this.activity.finish();
        } else {
            this.close();
        }

        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        return true;
    }

    @Override
    public synchronized void close() {
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
    }
}
