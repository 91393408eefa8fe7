/*
 * Runnable that shows a partner reply in the chat, doing nothing once the fragment's activity is
 * gone. It re-enables sending, removes the loading entry, stamps the reply from the fragment's
 * lastTimestamp clock and saves it. If the reply carries postback options, they are shown in the
 * on-demand option list. Otherwise that list is hidden.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.util.Log;
import android.view.View;

import com.h2.adapter.PostbackOptionAdapter;
import com.h2.model.db.Message;
import com.h2.util.CollectionUtils;

import java.util.Date;

class MessageDisplayRunnable implements Runnable {
    final ChatFragment fragment;
    final Message message;

    MessageDisplayRunnable(ChatFragment fragment, Message message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        // Skip if the fragment is dead
        if (!fragment.isActivityAlive()) {
            return;
        }
        // Handle message
        fragment.setSendEnabled(true);
        // The loading entry at selectedPosition gives way to the reply.
        fragment.messageAdapter.removeMessage(fragment.selectedPosition);
        // Check timestamp validity and update
        // timestamp for the duration of delivery
        if (message.getCreatedAt() != null
                && message.getCreatedAt().after(
                        new Date(fragment.lastTimestamp))) {
            // A reply newer than the clock moves it to the reply's time; otherwise, a null time
            // included, the clock steps 100 ms, e.g. clock 5000 and reply at 4000 give 5100.
            fragment.lastTimestamp = message.getCreatedAt().getTime();
        } else {
            fragment.lastTimestamp += 100L;
        }
        if (CollectionUtils.isNotEmpty(message.getPostbackList())) {
            Log.v(ChatFragment.TAG, "show next option list and save result locally");
            message.setCreatedAt(new Date(fragment.lastTimestamp));
            // The reply is stamped with the clock, which then moves 100 ms past it: clock 5100
            // stamps 5100 and becomes 5200.
            fragment.lastTimestamp = message.getCreatedAt().getTime() + 100L;
            // Add the message
            fragment.saveMessageToDb(message);
            // set postback list with sticker select listener
            PostbackOptionAdapter adapter = new PostbackOptionAdapter(
                    message.getPostbackList(),
                    fragment.stickerSelectListener);
            fragment.onDemandOptions.setAdapter(adapter);
            fragment.onDemandOptions.setVisibility(View.VISIBLE);
        } else {
            Log.v(ChatFragment.TAG, "hide next option list and save result locally");
            // Without postback options, an attached action supplies the destination key and the
            // message text that get saved.
            if (message.getAction() != null) {
                message.setDestination(message.getAction().getKey());
                message.setMessage(message.getAction()
                        .getMessage());
            }
            // Here the clock is not advanced after stamping, so the next stamp may equal this one
            // unless the next reply moves it.
            message.setCreatedAt(new Date(
                    fragment.lastTimestamp));
            fragment.saveMessageToDb(message);
            fragment.onDemandOptions.setVisibility(View.GONE);
        }
    }
}
