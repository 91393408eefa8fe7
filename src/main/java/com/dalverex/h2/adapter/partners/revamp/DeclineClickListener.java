/*
 * Shows the decline confirmation dialog for one invitation, pairing Cancel with
 * DeclineCancelListener and Yes with DeclineConfirmListener. Both reach the adapter and invitation
 * through this listener's fields. Unlike the accept dialog, the message does not name the inviter.
 * The tap itself is logged as decline_invite.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.DialogHelper;
import com.h2.model.db.Invitation;
import com.evvezo.cn.android.h2syncapp.R;

class DeclineClickListener implements View.OnClickListener {
    final InvitationAdapter adapter;
    final Invitation invitation;

    DeclineClickListener(final InvitationAdapter adapter, final Invitation invitation) {
        this.adapter = adapter;
        this.invitation = invitation;
    }

    @Override
    public void onClick(View v) {

        DialogHelper.showCustomDialog(adapter.context,
                R.string.invitation_dialog_title,
                adapter.context.getResources().getString(R.string.invitation_decline_message),
                R.string.cancel, new DeclineCancelListener(this),
                R.string.yes, new DeclineConfirmListener(this));

        Analytics.logEventLegacy(adapter.context, "Partners", Analytics.userAction, Analytics.tap, "decline_invite", null);
    }
}
