/*
 * Receives the next, older page of peer alerts requested by PeerAlertScrollListener and appends it
 * to the end of PeerAlertFragment's list. It shares the fragment's isLoading and isLastPage flags
 * with the scroll listener, which sends no request while either flag is set.
 */
package com.h2.fragment;

import com.h2.model.api.PeerAlertResponse;
import com.h2.model.api.PeerSimpleUserInfo;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.util.CollectionUtils;

class PeerAlertMoreCallback implements ApiCallback<PeerAlertResponse> {
    final PeerAlertScrollListener scrollListener;

    PeerAlertMoreCallback(PeerAlertScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onSuccess(PeerAlertResponse response) {
        // Cleared on every outcome, even after the activity has died, so paging can resume.
        this.scrollListener.fragment.isLoading = false;
        if (this.scrollListener.fragment.isActivityAlive()) {
            if (response == null || CollectionUtils.isEmpty(response.getAlertArrayList()) || CollectionUtils.isEmpty(response.getUserInfoArrayList())) {
                // An empty alert or user list marks the end, and no further pages are requested.
                this.scrollListener.fragment.isLastPage = true;
                return;
            }
            for (PeerSimpleUserInfo userInfo : response.getUserInfoArrayList()) {
                this.scrollListener.fragment.adapter.putUserInfo(userInfo.getIdentify(), userInfo);
            }
            this.scrollListener.fragment.adapter.addAlerts(this.scrollListener.fragment.adapter.getItemCount(), response.getAlertArrayList());
        }
    }

    @Override
    public void onFailure(ResponseError error) {
        this.scrollListener.fragment.isLoading = false;
    }
}
