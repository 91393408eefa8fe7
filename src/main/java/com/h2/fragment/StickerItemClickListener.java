/*
 * Sends a sticker as a comment when one is picked from the grid, with the same parent and mention
 * rules as a reply.
 */
package com.h2.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.h2.AccountManager;
import com.h2.model.api.Comment;

class StickerItemClickListener implements AdapterView.OnItemClickListener {
    final PeerGuestBookFragment fragment;

    StickerItemClickListener(PeerGuestBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        Analytics.sendTapEvent(this.fragment.getPageName(), "sticker_option");
        if (this.fragment.isActivityAlive()) {
            // The content is the mStickerList entry at the tapped position, and the author is the
            // signed-in user's peer identify.
            Comment.Builder withContent = new Comment.Builder().withAttribute("sticker").withIdentify(AccountManager.getInstance().getCurrentUser().getPeerIdentify()).withContent((String) this.fragment.mStickerList.get(i));
            // A pending reply (mReplyToId not -1) sets the parent. Otherwise, in single-message
            // mode, the thread root kept in mAlertInfo's timestamp is the parent. Else the sticker
            // is a top-level comment.
            if (this.fragment.mReplyToId != -1) {
                withContent.withParentId(this.fragment.mReplyToId);
            } else if (this.fragment.mIsSingleMessage) {
                withContent.withParentId(this.fragment.mAlertInfo.getTimestamp());
            }
            // A mention is attached only when the edit text holds a mention user and the adapter
            // reports replies under mReplyToId.
            if (this.fragment.mMessageEditText.hasMentionUser() && this.fragment.mMessageEditText.getMentionUser() != null && this.fragment.mCommentAdapter.hasReplies(this.fragment.mReplyToId)) {
                withContent.withMentionIdentify(this.fragment.mMessageEditText.getMentionUser().getIdentify());
            }
            // Reply mode is cleared before sending, so a later pick does not reuse the same
            // parent.
            this.fragment.mReplyToId = -1;
            this.fragment.sendComment(withContent.build());
            this.fragment.mCommentAdapter.resetFocusedComment();
            this.fragment.mStickerGridView.setVisibility(View.GONE);
        }
    }
}
