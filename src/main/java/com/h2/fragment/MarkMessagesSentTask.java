/*
 * Off the main thread, marks the current user's unread messages with a partner as Sent, up to the
 * task's message, and saves them to MessageCache. The partner comes from the first execute
 * argument. It then counts the messages still unread, writes that count to the fragment's
 * chatPartner and saves the partner to PartnerCache. Back on the main thread, a
 * MessagesUpdatedEvent is posted on the default EventBus, even if the background work threw.
 */
package com.h2.fragment;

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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MarkMessagesSentTask extends AsyncTask<Partner, Void, Void>
{
  final H2ChatFragment fragment;
  final Message message;

  MarkMessagesSentTask(H2ChatFragment fragment, Message message)
  {
    this.fragment = fragment;
    this.message = message;
  }

  @Override
  protected Void doInBackground(Partner... partners)
  {
    try
    {
      User currentUser = AccountManager.getInstance().getCurrentUser();
      List<Message> unreadMessages = new ArrayList<>();
      // Only the first partner passed to execute is used; calling with none throws, and the catch
      // below absorbs it.
      Partner chatPartner = partners[0];
      // The query is bounded by this task's message id and scoped to the current user and the
      // partner's type and id.
      unreadMessages = MessageCache.getInstance().getUnreadMessagesUpTo(Long.valueOf(currentUser.getId()), chatPartner.getType(), chatPartner.getPartnerId().intValue(), message.getMessageId());
      Iterator<Message> iterator = unreadMessages.iterator();
      while (iterator.hasNext())
      {
        Message record = iterator.next();
        // Statuses change in memory first, and updateList then saves the whole list in one call.
        record.setStatus(Message.Status.Sent);
      }
      MessageCache.getInstance().updateList(unreadMessages);
      // The unread count is read back from the cache after updateList rather than derived from the
      // list above.
      List<Message> messagesNotLoaded = MessageCache.getInstance().getUnreadMessages(Long.valueOf(currentUser.getId()), chatPartner.getType(), chatPartner.getPartnerId().intValue());
      // The fragment may have dropped its partner by now; in that case no count is stored.
      if (fragment.chatPartner != null)
      {
        fragment.chatPartner.setUnreadCount(CollectionUtils.size(messagesNotLoaded));
        PartnerCache.getInstance().update(this.fragment.chatPartner);
      }
    }
    catch (Exception ignored)
    {
      // a failed update leaves the stored messages as they were
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void result)
  {
    // Posted whether or not doInBackground finished its updates.
    EventBus.getDefault().post(new MessagesUpdatedEvent());
  }
}
