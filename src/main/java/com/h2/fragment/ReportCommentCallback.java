/*
 * Finishes a comment report started by ReportCommentClickListener, reaching the fragment and the
 * comment id through that listener.
 */
package com.h2.fragment;

import android.widget.Toast;

import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.model.api.H2Response;
import com.h2.util.ResourceUtils;
import com.evvezo.cn.android.h2syncapp.R;

class ReportCommentCallback implements ApiCallback<H2Response> {
    final ReportCommentClickListener reporter;

    ReportCommentCallback(ReportCommentClickListener parent) {
        this.reporter = parent;
    }

    @Override
    public void onFailure(ResponseError responseError) {
        // On failure the comment stays in the list, and the dialog is closed and a toast shown
        // only while the activity is alive.
        if (this.reporter.fragment.isActivityAlive()) {
            this.reporter.fragment.dismissProgressDialog();
            Toast.makeText(this.reporter.fragment.getActivity(), ResourceUtils.getString(R.string.peer_guest_book_report_comment_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(H2Response h2Response) {
        // Success closes the dialog and, when the response reports success, removes the reported
        // comment from the list by its id.
        this.reporter.fragment.dismissProgressDialog();
        if (h2Response != null && h2Response.isSuccess()) {
            this.reporter.fragment.removeComment(this.reporter.commentId);
        }
    }
}
