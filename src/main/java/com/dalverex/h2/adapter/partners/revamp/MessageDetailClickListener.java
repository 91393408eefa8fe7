/*
 * Click handler for a template message's picture under its bubble; it posts a ClinicMessageEvent
 * with the message on the default EventBus, and does nothing when the message is null.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.view.View;

import com.dalverex.h2.event.ClinicMessageEvent;
import com.h2.model.db.Message;
import de.greenrobot.event.EventBus;

class MessageDetailClickListener implements View.OnClickListener {
	final Message message;
	final ChatMessageAdapter chatAdapter;

	MessageDetailClickListener(ChatMessageAdapter chatAdapter, Message message) {
		this.chatAdapter = chatAdapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		if (message != null) {
			EventBus.getDefault().post(new ClinicMessageEvent(message));
		}
	}
}
