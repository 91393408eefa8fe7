/*
 * Click handler for a failed own message's error control; it opens the adapter's resend dialog
 * with resend, delete and cancel choices for that message.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.view.View;

import com.h2.model.db.Message;

class ResendClickListener implements View.OnClickListener {
	final Message message;
	final ChatMessageAdapter chatAdapter;

	ResendClickListener(ChatMessageAdapter chatAdapter, Message message) {
		this.chatAdapter = chatAdapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		chatAdapter.showResendDialog(message);
	}
}
