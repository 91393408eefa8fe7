/*
 * Click handler that clears a message's status, saves the message to the cache and redraws the
 * list. It then broadcasts the message as the latest one on the event bus and closes the resend
 * dialog.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.view.View;

import com.dalverex.h2.event.LatestMessageEvent;
import com.h2.data.cache.MessageCache;
import com.h2.model.db.Message;

import de.greenrobot.event.EventBus;

class MessageResetClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;
    final Message message;

    MessageResetClickListener(ChatMessageAdapter adapter, Message message) {

        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View btn) {

        message.setStatus(null);

        MessageCache.getInstance().update(message);
        adapter.notifyDataSetChanged();
        // Subscribers receive the same message object whose status was just set to null.
        EventBus.getDefault().post(new LatestMessageEvent(message));

        adapter.resendDialog.dismiss();
    }
}
