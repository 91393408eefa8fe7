/*
 * Opens the inviter's peer profile when an invitation row is tapped, and logs the tap. Nothing
 * happens unless the view has a context and the invitation exists and is peer-enabled. These are
 * the same rows on which InvitationAdapter shows the peer hint icon.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.activity.PeerProfileActivity;
import com.h2.model.db.Invitation;

class InvitationRootClickListener implements View.OnClickListener{

    final InvitationAdapter adapter;
    final Invitation invitation;

    InvitationRootClickListener(final InvitationAdapter adapter, final Invitation invitation) {
        this.adapter = adapter;
        this.invitation = invitation;
    }

    @Override
    public void onClick(View v) {
        if ((v != null) && (v.getContext() != null) && (invitation != null) && (invitation.isPeerEnabled())) {
            Context context = v.getContext();
            Intent startIntent = PeerProfileActivity.createIntentWithOptions(context, invitation.getInviterIdentify(), true, false);
            context.startActivity(startIntent);
            Analytics.sendTapEvent("Partners", "invite_peer_profile");
        }

    }
}
