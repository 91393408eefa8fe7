/*
 * Handles the first load or a pull-to-refresh of PeerAlertFragment's alerts. It stops the refresh
 * indicator, stores the returned users in the adapter and inserts the alerts at the top of the
 * list.
 */
package com.h2.fragment;

import android.widget.Toast;

import com.h2.model.api.PeerAlertResponse;
import com.h2.model.api.PeerSimpleUserInfo;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.util.CollectionUtils;
import com.evvezo.cn.android.h2syncapp.R;

class PeerAlertResponseCallback implements ApiCallback<PeerAlertResponse> {
    final PeerAlertFragment fragment;

    PeerAlertResponseCallback(PeerAlertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(PeerAlertResponse response) {
        if (this.fragment.isActivityAlive()) {
            this.fragment.mSwipeRefreshLayout.setRefreshing(false);
            if (response == null || CollectionUtils.isEmpty(response.getAlertArrayList()) || CollectionUtils.isEmpty(response.getUserInfoArrayList())) {
                // An empty reply shows the empty state only when nothing is listed yet; existing
                // rows stay visible.
                if (this.fragment.adapter.getItemCount() == 0) {
                    this.fragment.showEmptyState(true);
                    return;
                }
                return;
            }
            this.fragment.showEmptyState(false);
            for (PeerSimpleUserInfo userInfo : response.getUserInfoArrayList()) {
                this.fragment.adapter.putUserInfo(userInfo.getIdentify(), userInfo);
            }
            // Index 0 puts the fetched alerts above the ones already listed.
            this.fragment.adapter.addAlerts(0, response.getAlertArrayList());
        }
    }

    @Override
    public void onFailure(ResponseError error) {
        if (this.fragment.isActivityAlive()) {
            this.fragment.mSwipeRefreshLayout.setRefreshing(false);
            // A failure shows the empty state and a server error toast, whether or not rows are
            // already listed.
            this.fragment.showEmptyState(true);
            Toast.makeText(this.fragment.getActivity(), R.string.server_error_msg, Toast.LENGTH_SHORT).show();
        }
    }
}
