/*
 * Click handler on an audio message's bubble: each click passes its message to the adapter's
 * togglePlayAudio, which fetches, plays, pauses or resumes it.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.view.View;

import com.h2.model.db.Message;

class AudioClickListener implements View.OnClickListener {
	final Message message;
	final ChatMessageAdapter chatAdapter;

	AudioClickListener(ChatMessageAdapter chatAdapter, Message message) {
		this.chatAdapter = chatAdapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		chatAdapter.togglePlayAudio(message);
	}
}
