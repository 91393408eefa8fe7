/*
 * Base activity that plays a local audio file with a MediaPlayer held in mediaPlayer, releasing it
 * when the activity pauses or is destroyed.
 */
package com.dalverex.h2;

import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;

public class BaseMediaPlayerActivity extends FragmentActivity {
    protected MediaPlayer mediaPlayer = null;

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check in releasePlayer makes this a no-op when onPause already released the
        // player.
        releasePlayer();
    }

    protected boolean playFile(File oFile) {
        return playFile(oFile, null);
    }

    /**
     * Setup is synchronous, because prepare blocks until the file is ready. Any exception from
     * setting the path through start shows the play_failed toast and returns false. The listener,
     * possibly null, fires when playback ends.
     */
    protected boolean playFile(File oFile, MediaPlayer.OnCompletionListener listener) {
        boolean isPlaying = false;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(oFile.getAbsolutePath());
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.prepare();
            mediaPlayer.start();
            isPlaying = true;
        } catch (Exception e) {
            Toast.makeText(this, R.string.play_failed, Toast.LENGTH_SHORT).show();
        }
        return isPlaying;
    }

    protected void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
