/*
 * Opens a confirmation dialog when an invitation's accept button is tapped. Its Cancel and Yes
 * buttons go to AcceptCancelListener and AcceptConfirmListener, which reach the adapter and
 * invitation back through this object's fields. The tap is logged whether or not the user
 * confirms.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.text.TextUtils;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.region.Region;
import com.dalverex.h2.region.ServerConfig;
import com.dalverex.h2.util.DialogHelper;
import com.h2.model.db.Invitation;
import com.evvezo.cn.android.h2syncapp.R;

class AcceptClickListener implements View.OnClickListener {

    /**
     * Read by both dialog listeners, which call respondToInvitation and log analytics through it.
     */
    final InvitationAdapter adapter;
    final Invitation invitation;

    AcceptClickListener(final InvitationAdapter adapter, final Invitation invitation) {
        this.adapter = adapter;
        this.invitation = invitation;
    }

    @Override
    public void onClick(View v) {

        String msg;
        // In the China region only the inviter name is shown; elsewhere a non-empty nickname is
        // appended in parentheses after the name.
        if (ServerConfig.region == Region.CHINA) {
            msg = adapter.context.getResources().getString(R.string.invitation_confirm_message_without_email, invitation.getInviterName());
        } else {
            String name = invitation.getInviterName();
            final String nickname = invitation.getInviterNickname();
            if (!TextUtils.isEmpty(nickname)) {
                name = name + " (" + nickname + ")";
            }
            msg = adapter.context.getResources().getString(R.string.invitation_confirm_message_without_email, name);
        }

        DialogHelper.showCustomDialog(adapter.context,
                R.string.invitation_dialog_title, msg,
                R.string.cancel, new AcceptCancelListener(this),
                R.string.yes, new AcceptConfirmListener(this));

        Analytics.logEventLegacy(adapter.context, "Partners", Analytics.userAction, Analytics.tap, "accept_invite", null);
    }
}
