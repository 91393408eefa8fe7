/*
 * Handles a refresh of the peer's info on the profile screen. Here the profile inside the reply
 * replaces the activity's user and is rebound, then the buttons, stats and share state are updated
 * and the activity is notified.
 */
package com.h2.activity;

import com.h2.model.api.PeerInfo;
import com.h2.network.error.ResponseError;
import com.h2.network.callback.ApiCallback;

class PeerInfoRefreshCallback implements ApiCallback<PeerInfo> {

    final PeerProfileActivity activity;

    PeerInfoRefreshCallback(PeerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PeerInfo peerInfo) {
        activity.hideProgress();

        if (peerInfo != null) {
            activity.user = peerInfo.getProfile();
            activity.bindUser(activity.user);
            activity.updateActionButtons(peerInfo);
            // The guest book count changes only when the peer's privacy settings allow comments;
            // otherwise the previous count stays.
            if (peerInfo.getPrivacy().isCommentEnabled()) {
                activity.setGuestBookCount(peerInfo.getCommentCount());
            }
            activity.notifyPeerInfo(peerInfo);
            activity.bindPeerStats(peerInfo);
            activity.setShareEnabled(peerInfo.getPrivacy().isShareLinkEnabled());

            // While more is loading, the prompt dialog is shown after the refresh.
            if (activity.isLoadingMore()) {
                activity.showPromptDialog();
            }
        }
    }

    @Override
    public void onFailure(ResponseError error) {
        activity.handleProfileResponse(error);
    }

}
