/*
 * On success, copies the peer notification flags onto the current user and merges clinics and
 * friends into one list with normalized types. It then sorts that list by partner id and starts
 * background tasks that sync invitations and partners. Failed responses, or ones without data, are
 * only logged.
 */
package com.dalverex.h2.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response.Listener;
import com.dalverex.h2.model.User;
import com.dalverex.h2.task.InvitationSyncTask;
import com.dalverex.h2.task.PartnerSyncTask;
import com.h2.AccountManager;
import com.h2.model.api.H2Response;
import com.h2.model.api.Partners;
import com.h2.model.api.utils.H2ResponseUtils;
import com.h2.model.db.Invitation;
import com.h2.model.db.Partner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PartnersListener implements Listener<H2Response<Partners>> {

	final Context context;

	PartnersListener(Context context) {
		this.context = context;
	}

	@Override
	public void onResponse(H2Response<Partners> response) {
		// The failure log still guards against a null response when printing the status.
		if (H2ResponseUtils.isFailed(response)) {
			// error
			Log.e("H2Api", "fetchPartner error status: "
					+ (response != null ? response.getStatus() : "null"));
		} else if (response.getData() == null) {
			// error
			Log.e("H2Api",
					"fetchPartner no data: " + response.getData());
		} else {
			Partners partners = response.getData();
			User user = AccountManager.getInstance().getCurrentUser();
			// Without a logged-in user the flags are skipped, but syncing still runs.
			if (user != null) {
				user.setNewPeerNotifications(partners
						.hasPeerNewNotifications());
				user.setNewPeerRecommendations(partners
						.hasPeerNewRecommendations());
				user.setNewPeerUpdated(partners.hasNewUpdated());
			}
			List<Partner> all = new ArrayList<Partner>();
			for (Partner partner : partners.getClinics()) {
				// The "supplier" category is a clinic, as in ApiResponseParser.parsePartners; other
				// categories are kept.
				if ("supplier".equals(partner.getType())) {
					partner.setType(Partner.Type.Clinic.getKey());
				}
				all.add(partner);
			}
			// Friends are appended after clinics, but the later sort by id decides the final
			// order.
			for (Partner partner : partners.getFriends()) {
				// Friends are tagged with the Friend type before merging.
				partner.setType(Partner.Type.Friend.getKey());
				all.add(partner);
			}
			// partnerList is the same object as all, so the sort reorders the merged list in
			// place.
			List<Partner> partnerList = all;
			Collections.sort(partnerList, new PartnerOrderComparator());
			// Invitations are synced as received, without sorting or type changes.
			List<Invitation> invitation = partners.getInvitations();
			(new InvitationSyncTask(context)).execute(invitation);
			(new PartnerSyncTask(context)).execute(partnerList);
		}
	}

}
