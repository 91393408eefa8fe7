/*
 * Loads a single message thread into PeerGuestBookFragment. It is also the owner passed to both
 * buttons of the no-connection dialog. A code 1 failure opens that dialog, and the dialog's retry
 * reloads through the fragment. Other failures parse the error body and show exactly one of these:
 * the enabled input layout, the lock text, the deleted text or the reported text. Success updates
 * the alert info, the toolbar title, the adapter and the scroll position.
 */
package com.h2.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.h2.AccountManager;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.model.api.Comment;
import com.h2.model.api.H2Response;
import com.h2.model.api.PeerCommentList;
import com.h2.model.api.PeerSimpleUserInfo;
import com.h2.util.CollectionUtils;
import com.evvezo.cn.android.h2syncapp.R;

class SingleCommentCallback implements ApiCallback<PeerCommentList> {
  final PeerGuestBookFragment fragment;

  SingleCommentCallback(PeerGuestBookFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(ResponseError responseError) {
    if (fragment.isActivityAlive()) {
      fragment.mSwipeRefreshLayout.setRefreshing(false);
      if (responseError != null) {
        if (responseError.getCode() == 1) {
          fragment.showNoInternetDialog(
              new OpenPartnerPageClickListener(SingleCommentCallback.this),
              new DismissRetryClickListener(SingleCommentCallback.this));
        } else {
          // Only @Expose fields are read and dates follow a fixed pattern, so the error body maps
          // onto H2Response.
          Gson gson = new GsonBuilder().serializeNulls().excludeFieldsWithoutExposeAnnotation().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
              .create();
          H2Response response = gson.fromJson(responseError.getMessage(), H2Response.class);
          // When parsing yields null, all four views keep their current visibility.
          if (response != null) {
            // Any of the three known errors hides the input area. For example, comment_deleted
            // gives enabled GONE, lock GONE, deleted VISIBLE and reported GONE; an unknown error
            // leaves only the enabled layout visible.
            fragment.mEnabledLayout.setVisibility(
                !"comment_board_closed".equals(response.getError()) &&
                    !"comment_deleted".equals(response.getError()) &&
                    !"comment_reported".equals(response.getError()) ?
                    View.VISIBLE : View.GONE);
            fragment.mLockTextView.setVisibility(
                "comment_board_closed".equals(response.getError()) ?
                    View.VISIBLE : View.GONE);
            fragment.mCommentDeletedTextView.setVisibility(
                "comment_deleted".equals(response.getError()) ?
                    View.VISIBLE : View.GONE);
            fragment.mCommentReportedTextView.setVisibility(
                "comment_reported".equals(response.getError()) ?
                    View.VISIBLE : View.GONE);
          }
        }
      }
    }
  }

  @Override
  public void onSuccess(PeerCommentList commentList) {
    if (fragment.isActivityAlive()) {
      fragment.mSwipeRefreshLayout.setRefreshing(false);
      if (commentList != null) {
        // The alert text becomes the owner's identify. The timestamp becomes the thread root's id:
        // the first comment's own id if it is a root, otherwise its parent id.
        // StickerItemClickListener later uses this timestamp as the parent for sticker replies.
        if (fragment.mAlertInfo != null) {
          fragment.mAlertInfo.setText(commentList.getOwnerIdentify());
          if (CollectionUtils.isNotEmpty(commentList.getComments())) {
            Comment firstComment = commentList.getComments().get(0);
            fragment.mAlertInfo.setTimestamp(firstComment.isRoot() ?
                firstComment.getId() : firstComment.getParentId());
          }
        }
        // If the owner is missing from the list's user table, the title uses the signed-in user's
        // nickname when that account is the owner, and an empty string otherwise.
        PeerSimpleUserInfo postUser = commentList.getUserByIdentity(
            commentList.getOwnerIdentify());
        fragment.mToolbarTitleView.setText(String.format(fragment.getString(
            R.string.peer_guest_book_single_message_title),
            postUser == null ? (AccountManager.getInstance().matchesPeerIdentify(
                commentList.getOwnerIdentify()) ?
                AccountManager.getInstance().getCurrentUser().getNickname() : "")
                : postUser.getNickname()));
        fragment.mEmptyTextView.setVisibility(CollectionUtils.isEmpty(
            commentList.getComments()) ?
            View.VISIBLE : View.GONE);
        // The first result creates and attaches the adapter; later results replace its list and
        // redraw.
        if (fragment.mCommentAdapter == null) {
          fragment.mCommentAdapter = new PeerGuestBookAdapter(
              fragment, commentList);
          fragment.mMessageRecyclerView.setAdapter(fragment.mCommentAdapter);
        } else {
          fragment.mCommentAdapter.setCommentList(commentList);
          fragment.mCommentAdapter.notifyDataSetChanged();
        }
        // The view scrolls to the last comment, so 5 comments scroll to position 4; an empty list
        // skips scrolling.
        int position = CollectionUtils.size(commentList.getComments());
        if (position > 0) {
          fragment.mMessageRecyclerView.getLayoutManager().scrollToPosition(position - 1);
        }
      }
    }
  }
}
