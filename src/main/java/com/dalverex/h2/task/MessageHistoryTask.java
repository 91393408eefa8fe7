package com.dalverex.h2.task;

import android.content.Context;

import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.event.MessageListEvent;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.h2.AccountManager;
import com.h2.data.cache.MessageCache;
import com.h2.model.db.Message;
import com.h2.model.db.Partner;
import com.h2.util.CollectionUtils;
import com.h2.util.NetworkUtils;

import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * AsyncTask that loads messages by partner id
 * 
 */
public class MessageHistoryTask extends ContextTask<Void, List<Message>> {

	private Partner partner;

	public MessageHistoryTask(Context context, Partner partner) {
		super(context);
		this.partner = partner;
	}

	@Override
	protected List<Message> runInBackground(Void... params) {
		// Assumes a user is logged in. The local messages are returned whether or not the server
		// call below is made.
		List<Message> list = MessageCache.getInstance().getMessagesByPartner(AccountManager.getInstance().getCurrentUser().getId(), partner);

		// fetchMessageHistory is called only when all three hold: the partner is not flagged as having
		// no history, nothing is stored locally, and the network is up.
		if (!AppPreferences.hasNoHistoryMessagePartnerId(partner.getId().intValue())
				&& CollectionUtils.isEmpty(list)
				&& NetworkUtils.isNetworkAvailable(context)) {
			// The current time, as an ISO string, is passed along as the creation stamp.
			String created = H2Utils.formatIsoDate(new Date());
			H2Api.fetchMessageHistory(context, created, partner, -1);
		}

		return list;
	}

	@Override
	protected void onResult(List<Message> result) {
		EventBus.getDefault().post(new MessageListEvent(result, false));
	}
}
