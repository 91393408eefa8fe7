/*
 * Handles the result of a guest-book comment list request by writing straight into
 * PeerGuestBookFragment's views and adapter field. Both paths act only while the fragment's
 * activity is alive, and both first stop the swipe-refresh spinner. On success the list is shown
 * only when the peer's privacy settings allow comments or the signed-in account owns the page;
 * otherwise the response is dropped.
 */
package com.h2.fragment;

import android.view.View;

import com.h2.AccountManager;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.model.api.PeerCommentList;
import com.h2.util.CollectionUtils;

class CommentListCallback implements ApiCallback<PeerCommentList> {
    final PeerGuestBookFragment fragment;

    CommentListCallback(PeerGuestBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(ResponseError responseError) {
        if (this.fragment.isActivityAlive()) {
            this.fragment.mSwipeRefreshLayout.setRefreshing(false);
            // A failed load shows the empty text rather than an error message.
            this.fragment.mEmptyTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(PeerCommentList peerCommentList) {
        boolean isOwner = false;
        if (this.fragment.isActivityAlive()) {
            this.fragment.mSwipeRefreshLayout.setRefreshing(false);
            // With no peer info loaded, isOwner stays false, so nothing is shown.
            if (this.fragment.mPeerInfo != null && AccountManager.getInstance().matchesPeerIdentify(this.fragment.mPeerInfo.getIdentify())) {
                isOwner = true;
            }
            if (((this.fragment.mPeerInfo != null && this.fragment.mPeerInfo.getPrivacy().isCommentEnabled()) || isOwner) && peerCommentList != null) {
                this.fragment.mEmptyTextView.setVisibility(CollectionUtils.isEmpty(peerCommentList.getComments()) ? View.VISIBLE : View.GONE);
                // The first result builds the adapter, attaches it and returns early; later
                // results reuse it and redraw in place.
                if (this.fragment.mCommentAdapter == null) {
                    this.fragment.mCommentAdapter = new PeerGuestBookAdapter(this.fragment, peerCommentList);
                    this.fragment.mMessageRecyclerView.setAdapter(this.fragment.mCommentAdapter);
                    return;
                }
                this.fragment.mCommentAdapter.setCommentList(peerCommentList);
                this.fragment.mCommentAdapter.notifyDataSetChanged();
            }
        }
    }
}
