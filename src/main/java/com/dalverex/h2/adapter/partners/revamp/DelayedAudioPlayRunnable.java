/*
 * Finishes starting a new clip after the delay: plays the file through the adapter, then records
 * the URL and message id as playing, even if playback failed.
 */
package com.dalverex.h2.adapter.partners.revamp;

import com.h2.model.db.Message;

import java.io.File;

class DelayedAudioPlayRunnable implements Runnable {
	final ChatMessageAdapter chatAdapter;
	final File file;
	final String url;
	final Message message;

	DelayedAudioPlayRunnable(ChatMessageAdapter chatAdapter, File file, String url, Message message) {
		this.chatAdapter = chatAdapter;
		this.file = file;
		this.url = url;
		this.message = message;
	}

	@Override
	public void run() {
		chatAdapter.playAudioFile(file);
		chatAdapter.playingUrl = url;
		chatAdapter.playingMessageId = message.getId().intValue();
	}
}
