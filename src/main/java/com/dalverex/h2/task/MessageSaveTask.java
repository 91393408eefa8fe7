/*
 * Saves a batch of messages to the message cache in the background and announces the outcome with
 * EventBus events on the UI thread. Unless messageSaveType is 1, filterNewMessages first drops
 * messages whose ids are already stored and clears repeated ids within the batch. The save then
 * replaces the whole table and recomputes unread counts, inserts every message, or inserts only
 * messages not found by id or by content and time while bumping unread counts. The messages
 * actually inserted form the result that decides which events onResult posts.
 */
package com.dalverex.h2.task;

import android.content.Context;

import com.dalverex.h2.event.LatestMessageEvent;
import com.dalverex.h2.event.MessageListEvent;
import com.dalverex.h2.event.MessagesLoadedEvent;
import com.dalverex.h2.event.MessagesUpdatedEvent;
import com.dalverex.h2.event.PhotoMessageEvent;
import com.h2.AccountManager;
import com.h2.data.cache.MessageCache;
import com.h2.data.cache.PartnerCache;
import com.h2.model.db.Message;
import com.h2.model.db.Message.Attribute;
import com.h2.model.db.Partner;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * AsyncTask that save messages to db. <br/>
 * <br/>
 */
public class MessageSaveTask extends ContextTask<List<Message>, List<Message>> {

	/**
	 * A value of 1 skips duplicate filtering and lookups, inserts every message, and makes
	 * onResult post a latest-message or photo event for the first result; any other value takes
	 * the checked path.
	 */
	int messageSaveType = -1;

	/**
	 * A value of 1 posts the result as a MessagesLoadedEvent; any other value posts a
	 * MessageListEvent.
	 */
	int refreshType = -1;

	boolean needToRefreshAdapter = false;

	boolean clearBeforeFetch = false;

	boolean isAddUnreadCount = false;

	private static final String TAG = MessageSaveTask.class.getSimpleName();

	public MessageSaveTask(Context context, boolean clearBeforeFetch, boolean needToRefreshAdapter, int messageSaveType, boolean isAddUnreadCount, int refreshType)
	{
		super(context);
		this.needToRefreshAdapter = needToRefreshAdapter;
		this.clearBeforeFetch = clearBeforeFetch;
		this.messageSaveType = messageSaveType;
		this.isAddUnreadCount = isAddUnreadCount;
		this.refreshType = refreshType;

		LogUtils.logDebug(TAG, "ctor) needToRefreshAdapter(" + needToRefreshAdapter + "), clearBeforeFetch(" + clearBeforeFetch + "), messageSaveType(" + messageSaveType + "), isAddUnreadCount(" + isAddUnreadCount + "), refreshType(" + refreshType + ")");
	}

	public MessageSaveTask(Context context, boolean clearBeforeFetch, boolean needToRefreshAdapter, boolean isAddUnreadCount) {
		// Passes -1 for messageSaveType and refreshType, so both take their non-1 paths.
		this(context, clearBeforeFetch, needToRefreshAdapter, -1, isAddUnreadCount, -1);
	}

	@Override
	protected List<Message> runInBackground(List<Message>... params) {
		LogUtils.logDebug(TAG, "onRun) ...");
		// check for duplication purpose
		List<Message> list = filterNewMessages(params[0]);

		// save to localDB
		List<Message> messageList = new ArrayList<Message>();
		// In this branch the returned list stays empty, so onResult posts no list events and only
		// a MessagesUpdatedEvent if one was requested.
		if (clearBeforeFetch) {
			MessageCache.getInstance().deleteAll();
			MessageCache.getInstance().insertList(list);
			refreshUnreadCounts();
		} else {
			Message saveMessage;
			for (Message message : list) {
				if (messageSaveType == 1) {
					message.setId(MessageCache.getInstance().insert(message));
					messageList.add(message);
				} else {
					// Messages with no id, including repeats cleared in filterNewMessages, are
					// matched by content, creation time and attribute instead.
					if (message.getMessageId() != null) {
						saveMessage = MessageCache.getInstance().getMessageById(message.getMessageId());
					} else {
						saveMessage = MessageCache.getInstance().getMessageByContentAt(message.getContent(), message.getCreatedAt(), message.getAttribute());
					}
					if (saveMessage == null) {
						long id = MessageCache.getInstance().insert(message);
						Long partnerId = message.getSenderId();
						// Only unread messages from others count; the partner key is the sender
						// for friends and unlisted types, and the clinic id for clinic messages.
						if (isAddUnreadCount && message.getStatus() == Message.Status.Unread && !message.isMine()) {
							if (message.isTypeEquals(Partner.Type.Friend)) {
								partnerId = message.getSenderId();
							} else if (message.isTypeEquals(Partner.Type.Clinic)) {
								partnerId = message.getClinicId();
							}
							incrementUnread(partnerId, message.getType());
						}

						message.setId(id);
						messageList.add(message);
					}
				}
			}
		}
		return messageList;
	}

	@Override
	protected void onResult(List<Message> result) {
		LogUtils.logDebug(TAG, "onSuccess) refreshAdapter(" + needToRefreshAdapter + "), refreshType(" + refreshType + "), size(" + CollectionUtils.size(result) + ")");

		if (needToRefreshAdapter) {
			EventBus.getDefault().post(new MessagesUpdatedEvent());
		}

		if (CollectionUtils.isNotEmpty(result)) {
			if (refreshType == 1) {
				EventBus.getDefault().post(new MessagesLoadedEvent(result));
			} else {
				EventBus.getDefault().post(new MessageListEvent(result, messageSaveType == 1));
			}

			if (messageSaveType == 1) {
				// Only the first saved message is announced, as a photo event when its attribute
				// is Photo.
				final Message message = result.get(0);
				if (message.getAttribute() == Attribute.Photo) {
					EventBus.getDefault().post(new PhotoMessageEvent(message));
				} else {
					EventBus.getDefault().post(new LatestMessageEvent(message));
				}
			}
		}
	}

	/**
	 * Walks the batch from the end and prepends, so kept messages stay in input order while the
	 * last copy of a repeated id keeps that id and earlier copies get a null id on the caller's
	 * objects; e.g. ids 5, 7, 5 with none stored become null, 7, 5. Messages whose id is already
	 * stored are dropped.
	 */
	private List<Message> filterNewMessages(final List<Message> moshiList) {
		List<Message> toSaveMessageList = new ArrayList<Message>();
		if (1 != messageSaveType) {
			LogUtils.logVerbose(TAG, "moshiList size: " + CollectionUtils.size(moshiList));

			HashSet<Long> messageIdSet = new HashSet<Long>();
			for (int i = 0; i < CollectionUtils.size(moshiList); ++i) {
				messageIdSet.add(moshiList.get(i).getMessageId());
			}

			List<Message> dataBaseMessageList = MessageCache.getInstance().getMessagesByIds(messageIdSet);

			HashSet<Long> toRemoveIdSet = new HashSet<Long>();
            if (CollectionUtils.isNotEmpty(dataBaseMessageList)) {
                for (Message message : dataBaseMessageList) {
                    toRemoveIdSet.add(message.getMessageId());
                }
            }

			LogUtils.logVerbose(TAG, "toRemoveIdSet size: " + CollectionUtils.size(toRemoveIdSet));

			// filter duplication during fetch
			HashSet<Long> currentFetchMessageId = new HashSet<Long>();
			Long messageId;
			for (int i = CollectionUtils.size(moshiList) - 1; i >= 0; --i) {
				messageId = moshiList.get(i).getMessageId();
				if (!toRemoveIdSet.contains(messageId)) {
					if (currentFetchMessageId.contains(messageId)) {
						// duplicated id NULL
						moshiList.get(i).setMessageId(null);
					} else {
						currentFetchMessageId.add(moshiList.get(i).getMessageId());
					}
					toSaveMessageList.add(0, moshiList.get(i));
				}
			}

			LogUtils.logVerbose(TAG, "toSaveMessageList size: " + CollectionUtils.size(toSaveMessageList));
		} else {
			toSaveMessageList.addAll(moshiList);
		}

		return toSaveMessageList;
	}

	/**
	 * Adds one to the stored unread count of the partner found by id and type, treating a null
	 * count as 0; a missing partner is skipped, and any exception is printed and swallowed.
	 */
	private void incrementUnread(Long partnerId, String partnerType) {
		try {
			Partner partner = null;
			partner = PartnerCache.getInstance().getPartnerByIdAndType(partnerId, partnerType);
			if (partner == null) {
				return;
			}
			int unreadCount;
			if (partner.getUnreadCount() == null) {
				unreadCount = 0;
			} else {
				unreadCount = partner.getUnreadCount();
			}
			unreadCount++;
			partner.setUnreadCount(unreadCount);
			PartnerCache.getInstance().update(partner);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds each partner's unread count from the current user's unread messages with that
	 * partner, then writes all partners back in a single update.
	 */
	private void refreshUnreadCounts() {
		try {
			List<Partner> partnerList = PartnerCache.getInstance().loadAll();
			for (Partner partner : partnerList) {
				List<Message> list = MessageCache.getInstance().getUnreadMessages(AccountManager.getInstance().getCurrentUser().getId(),
						partner.getType(), partner.getPartnerId().intValue());
				partner.setUnreadCount(CollectionUtils.size(list));
			}

			PartnerCache.getInstance().updateList(partnerList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
