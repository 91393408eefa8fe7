/*
 * Handles the first load of a peer's info on the profile screen. It hides the progress view,
 * stores the info on the activity, and updates the action buttons, share state, guest book count,
 * completion and stats. Failures go to the activity's profile error handler.
 */
package com.h2.activity;

import com.h2.model.api.PeerInfo;
import com.h2.network.error.ResponseError;
import com.h2.util.LogUtils;
import com.h2.network.callback.ApiCallback;

class PeerInfoLoadCallback implements ApiCallback<PeerInfo> {

    final PeerProfileActivity activity;

    PeerInfoLoadCallback(PeerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PeerInfo peerInfo) {
        activity.hideProgress();

        // A null result is only logged; the progress view is already hidden and the screen keeps
        // its previous state.
        if (peerInfo == null) {
            LogUtils.logWarning(PeerProfileActivity.TAG, "getMyPeerInfo onSuccess peerInfo == null");
        }
        else {
            activity.peerInfo = peerInfo;
            activity.updateActionButtons(peerInfo);
            // The activity's current user is attached to the received info as its profile.
            peerInfo.setProfile(activity.user);
            activity.setShareEnabled(activity.peerInfo.getPrivacy().isShareLinkEnabled());
            activity.setGuestBookCount(activity.peerInfo.getCommentCount());

            int completion = activity.computeCompletionPercentage(peerInfo);
            activity.updateCompletion(completion);

            activity.bindPeerStats(peerInfo);
        }
    }

    @Override
    public void onFailure(ResponseError error) {
        activity.handleProfileResponse(error);
    }

}
