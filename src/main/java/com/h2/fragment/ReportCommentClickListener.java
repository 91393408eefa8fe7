/*
 * Confirms a report on one comment. After logging the tap and opening a progress dialog, it posts
 * a feedback item of type report_abuse_comment that carries the comment id.
 */
package com.h2.fragment;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.peer.PeerApiClient;
import com.h2.model.api.Feedback;
import com.h2.util.ResourceUtils;
import com.h2.view.listener.ThrottledClickListener;
import com.evvezo.cn.android.h2syncapp.R;

class ReportCommentClickListener extends ThrottledClickListener {
    final int commentId;
    final PeerGuestBookFragment fragment;
    ReportCommentClickListener(PeerGuestBookFragment fragment, int commentId) {
        this.fragment = fragment;
        this.commentId = commentId;
    }

    @Override
    protected void onThrottledClick(View view) {
        Analytics.sendTapEvent(this.fragment.getPageName(), "confirm_report_message");
        this.fragment.showProgressDialog(ResourceUtils.getString(R.string.peer_guest_book_progress_reporting_comment));
        // The id is wrapped in Feedback.Values, so the report goes through postFeedback rather
        // than a comment-specific call.
        Feedback.Values values = new Feedback.Values(this.commentId);
        Feedback feedback = new Feedback("report_abuse_comment", values);
        // ReportCommentCallback later reads commentId back from this listener to remove the
        // comment.
        PeerApiClient.getInstance().postFeedback(feedback, new ReportCommentCallback(this));
    }
}
