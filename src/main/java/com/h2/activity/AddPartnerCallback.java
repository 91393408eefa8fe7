/*
 * Handles the server reply to a partner invitation sent from the peer profile screen. Success
 * switches the screen to its invited state; failure logs the error message and shows a short
 * server-error toast.
 */
package com.h2.activity;

import android.widget.Toast;

import com.h2.model.api.H2Response;
import com.h2.network.error.ResponseError;
import com.h2.util.LogUtils;
import com.h2.network.callback.ApiCallback;
import com.evvezo.cn.android.h2syncapp.R;

class AddPartnerCallback implements ApiCallback<H2Response> {

    /**
     * Gives access to the profile activity the invitation came from.
     */
    final AddPartnerClickListener listener;

    AddPartnerCallback(AddPartnerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(H2Response H2Response) {
        listener.activity.setPartnerInvitedState(true);
    }

    @Override
    public void onFailure(ResponseError error) {
        LogUtils.logError(PeerProfileActivity.TAG, "inviteToBePartner onFailure: " + error.getMessage());
        Toast.makeText(listener.activity, R.string.server_error_msg, Toast.LENGTH_SHORT).show();
    }

}
