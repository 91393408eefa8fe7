/*
 * Runs when the mention tag in the message box changes and takes the fragment out of reply mode.
 * It logs the event, syncs mIdentify with the typed text, sets mReplyToId to -1, clears the
 * mention user and resets the focused comment.
 */
package com.h2.fragment;

import com.dalverex.h2.Analytics;
import com.h2.util.ObjectUtils;
import com.h2.view.TagTextChangeListener;

class DeleteReplyListener implements TagTextChangeListener {
    final PeerGuestBookFragment fragment;

    DeleteReplyListener(PeerGuestBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMentionChanged() {
        Analytics.sendTapEvent(this.fragment.getPageName(), "delete_reply_to");
        // Keeps mIdentify in step with the text the edit text now holds.
        if (!ObjectUtils.isEqual(this.fragment.mMessageEditText.getTextWithoutMention(), this.fragment.mIdentify)) {
            this.fragment.mIdentify = this.fragment.mMessageEditText.getTextWithoutMention();
        }
        this.fragment.mReplyToId = -1;
        // A null user is passed together with the current single-message flag and the identify
        // text just synced.
        this.fragment.mMessageEditText.setMentionUserInfo(null, this.fragment.mIsSingleMessage, this.fragment.mIdentify);
        this.fragment.mCommentAdapter.resetFocusedComment();
        // A full redraw makes every row reflect the reset focus.
        this.fragment.mCommentAdapter.notifyDataSetChanged();
    }
}
