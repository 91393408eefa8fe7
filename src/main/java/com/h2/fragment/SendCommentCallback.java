/*
 * Handles the reply to posting a new comment. It holds the Comment built before sending so that
 * comment can be completed and inserted locally. On success the comment gets the server's id and
 * the current time, the input box and mention are reset, and the list, empty text, count and
 * scroll position are updated. On failure the error message is parsed as JSON to tell apart a
 * closed board, a deleted thread and a reported comment. Each of these gets its own change to the
 * fragment and its own toast.
 */
package com.h2.fragment;

import android.view.View;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.model.api.Comment;
import com.h2.model.api.H2Response;
import com.h2.util.ResourceUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Calendar;
import java.util.HashMap;

class SendCommentCallback implements ApiCallback<HashMap<String, Long>> {
    final Comment comment;

    final PeerGuestBookFragment fragment;

    SendCommentCallback(PeerGuestBookFragment fragment, Comment comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public void onFailure(ResponseError responseError) {
        if (this.fragment.isActivityAlive()) {
            this.fragment.dismissProgressDialog();
            // A null error only closes the dialog; no toast appears.
            if (responseError != null) {
                // Code 1 skips parsing and shows the generic failure toast.
                if (responseError.getCode() == 1) {
                    Toast.makeText(this.fragment.getActivity(), ResourceUtils.getString(R.string.peer_guest_book_send_comment_failed), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same Gson settings as in SingleCommentCallback are used: only @Expose fields
                // are read, and dates follow the given pattern.
                H2Response h2Response = new GsonBuilder().serializeNulls().excludeFieldsWithoutExposeAnnotation().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create().fromJson(responseError.getMessage(), H2Response.class);
                if (h2Response == null) {
                    Toast.makeText(this.fragment.getActivity(), ResourceUtils.getString(R.string.peer_guest_book_send_comment_failed), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A closed board turns commenting off in the fragment and shows the lock notice.
                if ("comment_board_closed".equals(h2Response.getError())) {
                    this.fragment.updateCommentingState(false);
                    this.fragment.mLockTextView.setVisibility(View.VISIBLE);
                    Toast.makeText(this.fragment.getActivity(), ResourceUtils.getString(R.string.peer_guest_book_close), Toast.LENGTH_SHORT).show();
                } else if ("comment_deleted".equals(h2Response.getError())) {
                    // For a deleted thread, the adapter finds the root of this comment, which is
                    // removed by its id narrowed from long to int; if no root is found, only the
                    // toast appears.
                    Comment findRootComment = this.fragment.mCommentAdapter.findRootComment(this.comment);
                    if (findRootComment != null) {
                        this.fragment.removeComment((int) findRootComment.getId());
                    }
                    Toast.makeText(this.fragment.getActivity(), ResourceUtils.getString(R.string.peer_guest_book_comment_deleted), Toast.LENGTH_SHORT).show();
                } else if ("comment_reported".equals(h2Response.getError())) {
                    // A reported comment is removed by this comment's own id.
                    this.fragment.removeComment((int) this.comment.getId());
                    Toast.makeText(this.fragment.getActivity(), ResourceUtils.getString(R.string.peer_guest_book_comment_reported), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.fragment.getActivity(), ResourceUtils.getString(R.string.peer_guest_book_send_comment_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onSuccess(HashMap<String, Long> hashMap) {
        this.fragment.dismissProgressDialog();
        if (hashMap != null) {
            // Clearing mIdentify, the text and the mention drops any reply target, so the next
            // message starts empty.
            this.fragment.mIdentify = null;
            this.fragment.mMessageEditText.getText().clear();
            this.fragment.mMessageEditText.setMentionUserInfo(null, false, null);
            // The creation time is set from the device clock, and the id is taken from the "id"
            // entry of the response map.
            this.comment.setCreatedAt(Calendar.getInstance().getTime());
            this.comment.setId(hashMap.get("id"));
            this.fragment.mCommentAdapter.insertComment(this.comment);
            this.fragment.mEmptyTextView.setVisibility(this.fragment.mCommentAdapter.isEmpty() ? View.VISIBLE : View.GONE);
            this.fragment.updateCommentCount(this.fragment.mCommentAdapter.getCommentCount());
            // Scrolling uses the index the adapter reports for the inserted comment, so it follows
            // wherever insertComment placed it.
            this.fragment.mMessageRecyclerView.getLayoutManager().scrollToPosition(this.fragment.mCommentAdapter.indexOfComment(this.comment));
        }
    }
}
