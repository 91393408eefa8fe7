/*
 * Handles the result of an unfollow request and reaches the profile activity through the click
 * listener that sent it. Success marks the peer as not followed and lowers the cached follower
 * count by one, for example from 42 to 41. Failure logs the message and shows a short server error
 * toast.
 */
package com.h2.activity;

import android.widget.Toast;

import com.h2.model.api.H2Response;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

class PeerProfileUnfollowCallback implements ApiCallback<H2Response> {
    final PeerProfileUnfollowClick parent;

    PeerProfileUnfollowCallback(PeerProfileUnfollowClick parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(H2Response response) {
        parent.activity.setFollowingState(false);
        parent.activity.setFollowerCount(parent.activity.followerCount - 1);
    }

    @Override
    public void onFailure(ResponseError responseError) {
        LogUtils.logError(PeerProfileActivity.TAG, "unfollowPeer onFailure: " + responseError.getMessage());
        Toast.makeText(parent.activity, R.string.server_error_msg, Toast.LENGTH_SHORT).show();
    }
}
