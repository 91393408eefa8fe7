/*
 * When audio playback finishes, clears the adapter's record of what is playing (empty URL, message
 * id -1), then asks the adapter to stop audio.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final ChatMessageAdapter adapter;

    PlaybackCompletionListener(ChatMessageAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onCompletion(MediaPlayer player) {

        adapter.playingUrl = "";
        adapter.playingMessageId = -1;

        adapter.stopAudio();
    }
}
