/*
 * Reconciles the stored partners with an incoming list in the background, matching by
 * Partner.equals, then posts a MessagesUpdatedEvent on the UI thread. Stored partners missing from
 * the input are deleted, each followed by a message cache call; new ones are inserted; matched
 * ones are updated while keeping their stored id and unread count.
 */
package com.dalverex.h2.task;

import android.content.Context;

import com.dalverex.h2.event.MessagesUpdatedEvent;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.h2.AccountManager;
import com.h2.data.cache.MessageCache;
import com.h2.data.cache.PartnerCache;
import com.h2.model.db.Partner;
import com.h2.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * AsyncTask that syncs partner table with given partner list. <br/>
 * <br/>
 * 
 */
public class PartnerSyncTask extends ContextTask<List<Partner>, Void> {

	public PartnerSyncTask(Context context) {
		super(context);
	}

	@Override
	protected Void runInBackground(List<Partner>... params) {
		List<Partner> inList = params[0];
		List<Partner> dbList = PartnerCache.getInstance().loadAll();

		// An empty input clears the table instead of computing a diff.
		if (CollectionUtils.isEmpty(inList)) {
			if (CollectionUtils.isNotEmpty(dbList)) {
				PartnerCache.getInstance().deleteAll();
			}
		} else {
			// delete these
			List<Partner> deleteList = Lists.newArrayList(Collections2.filter(dbList, Predicates.not(Predicates.in(inList))));
			if (CollectionUtils.isNotEmpty(deleteList)) {
				PartnerCache.getInstance().deleteList(deleteList);

				// handle the messages of each removed partner
				long userId;
				// Without a current user, the message cache is called with -1 as the user id.
				if (AccountManager.getInstance().getCurrentUser() != null) {
					userId = AccountManager.getInstance().getCurrentUser().getId();
				} else {
					userId = -1;
				}
				for (Partner partner : deleteList) {
					MessageCache.getInstance().loadByPartner(userId, partner);
				}
			}

			// New partner list
			ArrayList<Partner> newPartnerList = Lists.newArrayList(Collections2.filter(inList, Predicates.not(Predicates.in(dbList))));
			if (CollectionUtils.isNotEmpty(newPartnerList)) {
				PartnerCache.getInstance().insertList(newPartnerList);
			}

			// update this
			List<Partner> updateList = new ArrayList<Partner>();
			for (Partner oldPartner : dbList) {
				for (Partner newPartner : inList) {
					if (newPartner.equals(oldPartner)) {
						// The stored id lets the update hit the existing row, and the stored
						// unread count replaces the incoming one, so a sync keeps the local unread
						// tallies.
						newPartner.setId(oldPartner.getId());
						newPartner.setUnreadCount(oldPartner.getUnreadCount());
						updateList.add(newPartner);
						break;
					}
				}
			}
			if (CollectionUtils.isNotEmpty(updateList)) {
				PartnerCache.getInstance().updateList(updateList);
			}
		}

		return null;
	}

	@Override
	protected void onResult(Void result) {
		EventBus.getDefault().post(new MessagesUpdatedEvent());
	}
}
