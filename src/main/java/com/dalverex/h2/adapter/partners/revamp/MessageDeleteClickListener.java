/*
 * Click handler that deletes one message from the cache and from the adapter's list, refreshes the
 * list, then closes the resend dialog.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.view.View;

import com.h2.data.cache.MessageCache;
import com.h2.model.db.Message;

class MessageDeleteClickListener implements View.OnClickListener {
    final Message message;
    final ChatMessageAdapter adapter;

    MessageDeleteClickListener(ChatMessageAdapter adapter, Message message) {

        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View btn) {

        try {
            MessageCache.getInstance().delete(message);
            adapter.messages.remove(message);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This sits outside the try block, so the dialog closes even when deleting or refreshing
        // throws.
        adapter.resendDialog.dismiss();
    }
}
