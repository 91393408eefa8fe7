/*
 * Receives the user's peer info for the recommendation preference screen and stores it on the
 * fragment. It then fills the selections and list and hides the blur and progress overlays; a
 * failure shows the error dialog.
 */
package com.h2.fragment;

import android.view.View;

import com.h2.model.api.PeerInfo;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.util.LogUtils;

class PeerInfoLoadCallback implements ApiCallback<PeerInfo> {
    final PeerRecommendationPrefFragment fragment;

    PeerInfoLoadCallback(PeerRecommendationPrefFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(PeerInfo info) {
        // A null body only logs a warning, so the blur and the spinner stay on screen.
        if (info == null) {
            LogUtils.logWarning(PeerRecommendationPrefFragment.TAG, "getMyPeerInfo onSuccess peerInfo == null");
        } else {
            fragment.peerInfo = info;
            fragment.loadSelections();
            fragment.refreshList();

            fragment.mBlurView.setVisibility(View.GONE);
            fragment.mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(ResponseError responseError) {
        fragment.showErrorDialog();
    }

}
