/*
 * Loads all stored partners in the background, attaches each one's latest message for the current
 * user, and sorts them with PartnerComparator. On the UI thread it posts the sorted partners and
 * the summed unread count, unless the user is logged out.
 */
package com.dalverex.h2.task;

import android.content.Context;

import com.dalverex.h2.event.PartnersLoadedEvent;
import com.dalverex.h2.event.UnreadCountEvent;
import com.dalverex.h2.model.User;
import com.dalverex.h2.util.AppPreferences;
import com.h2.AccountManager;
import com.h2.data.cache.MessageCache;
import com.h2.data.cache.PartnerCache;
import com.h2.model.db.Message;
import com.h2.model.db.Partner;

import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * AsyncTask that loads all partners.
 */
public class PartnerListTask extends ContextTask<Void, List<Partner>> {

	public PartnerListTask(Context context) {
		super(context);
	}

	@Override
	protected List<Partner> runInBackground(Void... params) {
		List<Partner> list = PartnerCache.getInstance().loadAll();
		Message message;
		for (Partner partner : list) {
			// With no current user loadLatestMessage returns null and the partner is left
			// unchanged, so ordering can fall back to partner ids.
			message = loadLatestMessage(partner.getPartnerId().longValue(), partner.getType());
			if (message != null) {
				partner.setLatestMessage(message);
			}
		}

		Collections.sort(list, new PartnerComparator(this));

		return list;
	}

	@Override
	protected void onResult(List<Partner> result) {
		if (!AppPreferences.isLoggedOut()) {
			EventBus.getDefault().post(new PartnersLoadedEvent(result));
			int count = countUnread(result);
			EventBus.getDefault().post(new UnreadCountEvent(count));
		}
	}

	/**
	 * Sums the non-null unread counts, e.g. null, 0, 3 and 2 give 5.
	 */
	private static int countUnread(List<Partner> partnerList) {
		int n = 0;
		for (Partner partner : partnerList) {
			if (partner.getUnreadCount() != null && partner.getUnreadCount() != 0) {
				n += partner.getUnreadCount();
			}
		}
		return n;
	}

	private Message loadLatestMessage(Long partnerId, String partnerType) {
		User user = AccountManager.getInstance().getCurrentUser();
		return user == null ? null : MessageCache.getInstance().getLatestMessage(user.getId(), partnerType, partnerId);
	}
}
