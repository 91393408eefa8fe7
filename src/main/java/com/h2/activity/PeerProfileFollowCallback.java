/*
 * Handles the result of a follow request from the profile screen. On success it marks the peer as
 * followed and raises the displayed follower count by one. On failure it logs the server message
 * and shows a short server error toast.
 */
package com.h2.activity;

import android.widget.Toast;

import com.h2.model.api.H2Response;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

class PeerProfileFollowCallback implements ApiCallback<H2Response> {
    final PeerProfileActivity activity;

    PeerProfileFollowCallback(PeerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(H2Response response) {
        // UI updates are skipped once the activity is finishing, because the response can arrive
        // after the user has left the screen.
        if (this == null || activity.isFinishing()) {
            return;
        }

        activity.setFollowingState(true);
        // The new count comes from the activity's cached followerCount and is not reloaded, so for
        // example 41 becomes 42.
        activity.setFollowerCount(activity.followerCount + 1);
    }

    @Override
    public void onFailure(ResponseError responseError) {
        LogUtils.logError(PeerProfileActivity.TAG, "followPeer onFailure: " + responseError.getMessage());
        Toast.makeText(activity, R.string.server_error_msg, Toast.LENGTH_SHORT).show();
    }
}
