/*
 * Reconciles the stored invitations with an incoming list on a background thread, then posts a
 * SyncDoneEvent on the UI thread. Matching uses Invitation.equals throughout: stored rows absent
 * from the input are deleted, input items absent from storage are inserted, and items found in
 * both are updated.
 */
package com.dalverex.h2.task;

import android.content.Context;

import com.dalverex.h2.event.SyncDoneEvent;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.h2.data.cache.InvitationCache;
import com.h2.model.db.Invitation;
import com.h2.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * AsyncTask that syncs invitation table with given invitation list. <br/>
 * <br/>
 * 
 */
public class InvitationSyncTask extends ContextTask<List<Invitation>, Void> {

	public InvitationSyncTask(Context context) {
		super(context);
	}

	@Override
	protected Void runInBackground(List<Invitation>... params) {
		List<Invitation> inList = params[0];
		List<Invitation> dbList = InvitationCache.getInstance().loadAll();

		// An empty input clears the whole table instead of computing a diff.
		if (CollectionUtils.size(inList) == 0) {
			if (CollectionUtils.size(dbList) != 0) {
				InvitationCache.getInstance().deleteAll();
			}
		} else {

			// delete these
			Collection<Invitation> deleteCollection = Collections2.filter(dbList, Predicates.not(Predicates.in(inList)));
			if (CollectionUtils.size(deleteCollection) != 0) {
				// The filtered collection is copied into an array because the cache takes items as
				// an array.
				InvitationCache.getInstance().deleteItems(deleteCollection.toArray(new Invitation[deleteCollection.size()]));
			}

			// New invitation list
			Collection<Invitation> newCollection = Collections2.filter(inList, Predicates.not(Predicates.in(dbList)));
			if (CollectionUtils.size(newCollection) != 0) {
				InvitationCache.getInstance().insertItems(newCollection.toArray(new Invitation[newCollection.size()]));
			}

			// update this
			List<Invitation> updateList = new ArrayList<Invitation>();
			// For each stored row, the first equal incoming item takes the stored id so the update
			// targets that row; incoming items without a stored match were already inserted above.
			for (Invitation oldInvitation : dbList) {
				for (Invitation newInvitation : inList) {
					if (newInvitation.equals(oldInvitation)) {
						newInvitation.setId(oldInvitation.getId());
						updateList.add(newInvitation);
						break;
					}
				}
			}
			if (CollectionUtils.size(updateList) != 0) {
				InvitationCache.getInstance().updateList(updateList);
			}
		}

		return null;
	}

	@Override
	protected void onResult(Void result) {
		EventBus.getDefault().post(new SyncDoneEvent());

	}
}
