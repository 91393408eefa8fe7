/*
 * Confirms deletion of one comment: a throttled tap logs the event, opens a progress dialog and
 * sends the delete request. Its callback reads commentId and fragment back from this listener.
 */
package com.h2.fragment;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.peer.PeerApiClient;
import com.h2.util.ResourceUtils;
import com.h2.view.listener.ThrottledClickListener;
import com.evvezo.cn.android.h2syncapp.R;

class DeleteCommentClickListener extends ThrottledClickListener {
    final int commentId;

    final PeerGuestBookFragment fragment;

    DeleteCommentClickListener(PeerGuestBookFragment fragment, int commentId) {
        this.fragment = fragment;
        this.commentId = commentId;
    }

    @Override
    protected void onThrottledClick(View view) {
        Analytics.sendTapEvent(this.fragment.getPageName(), "confirm_delete_message");
        // The dialog is opened before the request so the callback has one to close on either
        // result.
        this.fragment.showProgressDialog(ResourceUtils.getString(R.string.peer_guest_book_progress_deleting_comment));
        PeerApiClient.getInstance().deleteComment(this.commentId, new DeleteCommentCallback(this));
    }
}
