/*
 * Finishes a comment deletion started by DeleteCommentClickListener, reaching the fragment and the
 * comment id through that listener. Failure closes the progress dialog and shows an error toast
 * while the activity is alive. Success closes the dialog and, if the response reports success,
 * removes the comment and passes the adapter's new count to the fragment.
 */
package com.h2.fragment;

import android.widget.Toast;

import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.model.api.H2Response;
import com.h2.util.ResourceUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;

class DeleteCommentCallback implements ApiCallback<H2Response<HashMap<String, Long>>> {
    final DeleteCommentClickListener deleter;

    DeleteCommentCallback(DeleteCommentClickListener parent) {
        this.deleter = parent;
    }

    @Override
    public void onFailure(ResponseError responseError) {
        if (this.deleter.fragment.isActivityAlive()) {
            this.deleter.fragment.dismissProgressDialog();
            Toast.makeText(this.deleter.fragment.getActivity(), ResourceUtils.getString(R.string.peer_guest_book_delete_comment_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(H2Response<HashMap<String, Long>> h2Response) {
        this.deleter.fragment.dismissProgressDialog();
        if (h2Response != null && h2Response.isSuccess()) {
            this.deleter.fragment.removeComment(this.deleter.commentId);
            // The count is read after removeComment, so it already excludes the deleted comment.
            this.deleter.fragment.updateCommentCount(this.deleter.fragment.mCommentAdapter.getCommentCount());
        }
    }
}
