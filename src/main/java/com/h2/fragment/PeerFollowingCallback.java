/*
 * Receives the list of peers the user follows for PeerFollowingFragment and switches between
 * showing the list and its empty state.
 */
package com.h2.fragment;

import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.model.api.PeerSimpleInfo;
import com.h2.util.CollectionUtils;

import java.util.ArrayList;

class PeerFollowingCallback implements ApiCallback<ArrayList<PeerSimpleInfo>> {
    final PeerFollowingFragment fragment;

    PeerFollowingCallback(PeerFollowingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(ResponseError responseError) {
        if (this.fragment.isActivityAlive()) {
            // For error code 1 the server message becomes the empty-state title and the content
            // line is blanked; other codes keep the current empty texts.
            if (responseError.getCode() == 1) {
                this.fragment.mEmptyTitleTextView.setText(responseError.getMessage());
                this.fragment.mEmptyContentTextView.setText("");
            }
            this.fragment.showFollowingList(false);
        }
    }

    @Override
    public void onSuccess(ArrayList<PeerSimpleInfo> arrayList) {
        // The list goes to the adapter as received; showFollowingList gets true only when the list
        // has items.
        if (this.fragment.isAdded()) {
            this.fragment.mAdapter.setItems(arrayList);
            this.fragment.showFollowingList(CollectionUtils.isNotEmpty(arrayList));
        }
    }
}
