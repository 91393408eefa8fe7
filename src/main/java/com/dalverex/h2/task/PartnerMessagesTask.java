/*
 * Loads the current user's messages with one partner created before a given date in the
 * background, and posts them in a MessagesLoadedEvent on the UI thread.
 */
package com.dalverex.h2.task;

import android.content.Context;

import com.dalverex.h2.event.MessagesLoadedEvent;
import com.h2.AccountManager;
import com.h2.data.cache.MessageCache;
import com.h2.model.db.Message;
import com.h2.model.db.Partner;

import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * AsyncTask that loads messages by partner id before given date
 * 
 */
public class PartnerMessagesTask extends ContextTask<Void, List<Message>> {

	private Partner partner;

	private Date date;

	public PartnerMessagesTask(Context context, Partner partner, Date date) {
		super(context);
		this.partner = partner;
		this.date = date;
	}

	@Override
	protected List<Message> runInBackground(Void... params) {
		// The query uses the partner's type, its id narrowed to int, and the date given to the
		// constructor.
		List<Message> list = MessageCache.getInstance().getMessagesBefore(AccountManager.getInstance().getCurrentUser().getId(),
				partner.getType(), partner.getPartnerId().intValue(), date);
		return list;
	}

	@Override
	protected void onResult(List<Message> result) {
		EventBus.getDefault().post(new MessagesLoadedEvent(result));
	}
}
