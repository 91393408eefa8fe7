/*
 * On click, logs a screen event and asks the peer API client to invite the profile's peer,
 * identified by the activity's peerIdentify, to be a partner. The reply goes to an
 * AddPartnerCallback that wraps this listener.
 */
package com.h2.activity;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.peer.PeerApiClient;

class AddPartnerClickListener implements View.OnClickListener {

    final PeerProfileActivity activity;

    AddPartnerClickListener(PeerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Analytics.logScreenLegacy(activity.getContext(), "confirm_add_as_partner");
        PeerApiClient.getInstance().inviteToBePartner(activity.peerIdentify, new AddPartnerCallback(this));
    }

}
