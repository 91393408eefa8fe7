/*
 * Handles the server's answer to an invitation confirmation for InvitationInputFragment. A success
 * moves the fragment on to the joined step, but only when a response arrived, the fragment still
 * holds an invitation and its activity is alive.
 */
package com.h2.fragment;

import com.h2.model.api.H2Response;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.util.LogUtils;

class ConfirmInvitationCallback implements ApiCallback<H2Response> {
    final InvitationInputFragment fragment;

    ConfirmInvitationCallback(InvitationInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(H2Response h2Response) {
        // If any of these checks fails, the three values are only logged and the user stays on the
        // current view.
        if (h2Response == null || this.fragment.invitation == null || !this.fragment.isActivityAlive()) {
            LogUtils.logError(InvitationInputFragment.TAG, "postConfirmInvitation) onSuccess) response( " + h2Response + " ), mInvitation( " +
                    this.fragment.invitation + " ), isFragmentValid( " + this.fragment.isActivityAlive() + " )");
            return;
        }
        LogUtils.logVerbose(InvitationInputFragment.TAG, "postConfirmInvitation) onSuccess) " + h2Response.toString());
        this.fragment.navigateToJoined();
    }

    @Override
    public void onFailure(ResponseError e) {
        if (this.fragment.isActivityAlive()) {
            // Error code 1 switches to view 2; every other code passes the error text to
            // showCodeError.
            if (1 == e.getCode()) {
                this.fragment.switchView(2);
            } else {
                this.fragment.showCodeError(e.getMessage());
            }
        }
    }
}
