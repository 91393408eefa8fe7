/*
 * Handles the reply to posting the peer terms-of-service acceptance. On success, and only while
 * the activity is alive, it marks the current user as peer-enabled and pushes the acknowledgement
 * screen. On failure it shows the "tos.api.return.failed" notice, which is the key
 * TosRetryClickListener matches in order to call loadTermsOfService again.
 */
package com.h2.fragment;

import android.support.v4.app.Fragment;

import com.h2.AccountManager;
import com.h2.activity.H2ContainerActivity;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.util.LogUtils;

class PeerTosConfirmCallback implements ApiCallback<Object> {
    final PeerTermOfServiceFragment fragment;

    PeerTosConfirmCallback(PeerTermOfServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        LogUtils.logVerbose("H2BaseFragment", "postPeerTOSConfirmation success");
        if (fragment.isActivityAlive()) {
            AccountManager.getInstance().getCurrentUser().setPeerEnabled(true);
            PeerAcknowledgementFragment pvfragment = PeerAcknowledgementFragment.newInstance();
            ((H2ContainerActivity) fragment.getActivity()).pushFragment((Fragment) pvfragment);
        }
    }

    @Override
    public void onError(ResponseError error) {
        // Display alert dialog, fire api again
        LogUtils.logVerbose("H2BaseFragment", "postPeerTOSConfirmation fail");
        fragment.showNoticeDialog("tos.api.return.failed");
    }
}
