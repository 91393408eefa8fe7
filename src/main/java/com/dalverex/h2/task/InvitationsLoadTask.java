/*
 * Loads every invitation through the cache's ordered listing on a background thread and posts the
 * list in an InvitationsLoadedEvent on the UI thread.
 */
package com.dalverex.h2.task;

import android.content.Context;

import com.dalverex.h2.event.InvitationsLoadedEvent;
import com.h2.data.cache.InvitationCache;
import com.h2.model.db.Invitation;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * AsyncTask that loads all invitations.
 */
public class InvitationsLoadTask extends ContextTask<Void, List<Invitation>> {

	public InvitationsLoadTask(Context context) {
		super(context);
	}

	@Override
	protected List<Invitation> runInBackground(Void... params) {
		return InvitationCache.getInstance().listAllOrdered();
	}

	@Override
	protected void onResult(List<Invitation> result) {
		EventBus.getDefault().post(new InvitationsLoadedEvent(result));
	}
}
