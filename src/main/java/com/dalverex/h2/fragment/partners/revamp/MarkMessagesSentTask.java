/*
 * Background task that marks a partner's cached unread messages up to a given message as Sent. It
 * then recounts the partner's remaining unread messages and stores that count on the fragment's
 * partner in the partner cache. The partner is the first execute argument. When the task finishes,
 * a MessagesUpdatedEvent is posted on the default EventBus on the main thread.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.os.AsyncTask;

import com.dalverex.h2.event.MessagesUpdatedEvent;
import com.dalverex.h2.model.User;
import com.h2.AccountManager;
import com.h2.data.cache.MessageCache;
import com.h2.data.cache.PartnerCache;
import com.h2.model.db.Message;
import com.h2.model.db.Partner;
import com.h2.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

class MarkMessagesSentTask extends AsyncTask<Partner, Void, Void> {
    final ChatFragment fragment;
    final Message message;

    MarkMessagesSentTask(ChatFragment fragment, Message message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    protected Void doInBackground(Partner... params) {
        // Any exception, such as no current user or no argument, ends the background work
        // silently; onPostExecute still runs.
        try {
            User user = AccountManager.getInstance()
                    .getCurrentUser();
            // Only the first argument is used; the range end is the message given to the
            // constructor.
            Partner partner = params[0];
            List<Message> remaining = MessageCache.getInstance()
                    .getUnreadMessagesUpTo(Long.valueOf(user.getId()),
                            partner.getType(),
                            partner.getPartnerId().intValue(),
                            this.message.getMessageId());
            for (Message msg : remaining) {
                msg.setStatus(Message.Status.Sent);
            }
            // The changed list is written back before the recount, so the new count excludes the
            // messages just marked.
            MessageCache.getInstance().updateList(remaining);
            // Update unread counter
            remaining = MessageCache.getInstance().getUnreadMessages(
                    Long.valueOf(user.getId()),
                    partner.getType(), partner.getPartnerId().intValue());
            // The count goes onto fragment.partner, not the passed partner, and is skipped when
            // the fragment has none.
            if (fragment.partner != null) {
                fragment.partner.setUnreadCount(CollectionUtils
                        .size(remaining));
                PartnerCache.getInstance().update(
                        fragment.partner);
            }
        } catch (Exception ex) {
            // Failures are ignored
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Posted whether or not the background work succeeded.
        EventBus.getDefault().post(
                new MessagesUpdatedEvent());
    }
}
