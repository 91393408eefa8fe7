/*
 * Runs a peer's guest book and can also show a single message thread. newInstance arguments choose
 * the mode. In single mode, onActivityCreated loads the thread by the draft's creation time.
 * Otherwise the hosting PeerProfileActivity delivers PeerInfo through the listener registered in
 * onStart and removed in onStop. onSuccess then uses privacy, ownership and comment count to
 * decide which input, lock and empty views show before it fetches comments. Sending builds a
 * Comment from the text, the reply target and any mention, and posts it behind a progress dialog.
 * Report and delete choices lead to confirmation dialogs.
 */
package com.h2.fragment;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.adapter.partners.revamp.StickerAdapter;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.h2.AccountManager;
import com.h2.activity.H2ContainerActivity;
import com.h2.activity.PeerInfoListener;
import com.h2.activity.PeerProfileActivity;
import com.h2.peer.PeerApiClient;
import com.h2.model.api.Comment;
import com.h2.model.api.PeerInfo;
import com.h2.util.CollectionUtils;
import com.h2.util.KeyboardUtils;
import com.h2.util.LogUtils;
import com.h2.util.ResourceUtils;
import com.h2.view.OnItemLongClickedListener;
import com.h2.view.TagEditText;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PeerGuestBookFragment extends H2BaseFragment implements PeerInfoListener, SingleChoiceListener {
  /**
   * Log tag for the fetch and failure messages.
   */
  static final String TAG = PeerGuestBookFragment.class.getSimpleName();

  @BindView(R.id.swipe_refresh_layout)
  SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.message_recycler_view)
  RecyclerView mMessageRecyclerView;
  @BindView(R.id.message_input_layout)
  RelativeLayout mMessageInputLayout;
  @BindView(R.id.empty_text_view)
  TextView mEmptyTextView;
  @BindView(R.id.empty_scroll_view)
  View mEmptyScrollView;
  @BindView(R.id.msg_edit)
  TagEditText mMessageEditText;
  @BindView(R.id.tv_send_btn)
  TextView mSendButton;
  @BindView(R.id.sticker_gridview)
  GridView mStickerGridView;
  @BindView(R.id.toolbar)
  View mToolbar;
  @BindView(R.id.tv_title)
  TextView mToolbarTitleView;
  @BindView(R.id.unreleased_text_view)
  TextView mUnreleasedTextView;
  @BindView(R.id.enabled_layout)
  LinearLayout mEnabledLayout;
  @BindView(R.id.lock_text_view)
  TextView mLockTextView;
  @BindView(R.id.comment_reported_text_view)
  TextView mCommentReportedTextView;
  @BindView(R.id.comment_deleted_text_view)
  TextView mCommentDeletedTextView;

  /**
   * Shared list that backs mStickerAdapter; it is refilled in place so the adapter keeps the same
   * instance.
   */
  List<String> mStickerList = new ArrayList<>();
  StickerAdapter mStickerAdapter;

  /**
   * Created in onActivityCreated. Until then, show and dismiss do nothing because of their null
   * checks.
   */
  private SyncProgressDialog mProgressDialog = null;
  PeerInfo mPeerInfo;

  PeerGuestBookAdapter mCommentAdapter;
  /**
   * Holds only the sticker request id, so that onDestroy can cancel it.
   */
  UUID mRequestId;
  /**
   * -1 means no reply target. It is set back to -1 after each send.
   */
  long mReplyToId = -1;

  boolean mIsSingleMessage = false;
  MessageDraft mAlertInfo = null;
  String mIdentify;

  /**
   * The alert-info key is always put, even when alertInfo is null, so onCreateView always reads
   * both values.
   */
  public static PeerGuestBookFragment newInstance(boolean isSingle, MessageDraft alertInfo) {
    final PeerGuestBookFragment fragment = new PeerGuestBookFragment();
    final Bundle args = new Bundle();
    args.putBoolean("is_single_message", isSingle);
    args.putSerializable("comment_alert_info", alertInfo);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    // Single mode logs its screen here, because setUserVisibleHint logs only in the other mode.
    if (getArguments() != null && getArguments().containsKey("comment_alert_info")) {
      mIsSingleMessage = getArguments().getBoolean("is_single_message", false);
      mAlertInfo = (MessageDraft) getArguments().getSerializable("comment_alert_info");
      if (mIsSingleMessage) {
        Analytics.logScreen(getPageName());
      }
    }
    return super.onCreateView(inflater, container, savedInstanceState);
  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mUnreleasedTextView.setVisibility(View.VISIBLE);
    // Input stays hidden until onSuccess decides whether commenting is allowed.
    updateCommentingState(false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    mMessageInputLayout.findViewById(R.id.function_icon).setVisibility(View.GONE);
    mProgressDialog = new SyncProgressDialog(getActivity());
    mProgressDialog.setMessage(getString(R.string.peer_loading_progress_dialog_title));
    // Cached sticker URLs are used directly. Without them, a network fetch is started and
    // mStickerAdapter is not created here.
    if (CollectionUtils.isNotEmpty(AppPreferences.getStickerUrls())) {
      mStickerList.addAll(AppPreferences.getStickerUrls());
      mStickerAdapter = new StickerAdapter(getActivity(), R.layout.sticker_row, mStickerList);
      mStickerGridView.setAdapter(mStickerAdapter);
    } else {
      loadStickers();
    }

    mStickerGridView.setOnItemClickListener(new StickerItemClickListener(this));
    mStickerGridView.setOnScrollListener(new StickerScrollListener(this));

    mMessageRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    mMessageEditText.setOnFocusChangeListener(new MessageBoxFocusListener(this));
    mMessageEditText.addTextChangedListener(new MessageTextWatcher(this));

    if (mIsSingleMessage) {
      // Thread lookup is keyed on the draft's creation time.
      loadCommentsByParent(mAlertInfo.getCreatedAt());
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_peer_guest_book;
  }

  @Override
  public void setUserVisibleHint(boolean visible) {
    super.setUserVisibleHint(visible);
    if (visible && !mIsSingleMessage) {
      Analytics.logScreen(getPageName());
    }
    // Comments are fetched again on every reveal once peer info is known. The exception is the
    // owner viewing a disabled profile, which is the same test as notEnabled in onSuccess.
    if (visible && mPeerInfo != null) {
      final boolean owner = AccountManager.getInstance().matchesPeerIdentify(mPeerInfo.getIdentify());
      final boolean disabled = owner && !mPeerInfo.getProfile().isPeerEnabled();
      if (!disabled) {
        fetchCommentList(mPeerInfo.getIdentify());
      }
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Listener updates only arrive between onStart and onStop, and only under PeerProfileActivity.
    if (isActivityAlive() && getActivity() instanceof PeerProfileActivity) {
      ((PeerProfileActivity) getActivity()).addListener((PeerInfoListener) this);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (isActivityAlive() && getActivity() instanceof PeerProfileActivity) {
      ((PeerProfileActivity) getActivity()).removeListener(this);
    }
  }

  @Override
  public void onDestroy() {
    // The pending sticker request is cancelled before its id is dropped, and the dialog is
    // dismissed before its reference is cleared.
    PeerApiClient.cancelRequest(mRequestId);
    mRequestId = null;
    dismissProgressDialog();
    if (mProgressDialog != null) {
      mProgressDialog = null;
    }
    super.onDestroy();
  }

  @Override
  public void onSuccess(PeerInfo peerInfo) {
    if (peerInfo == null || !isActivityAlive()) {
      return;
    }
    mPeerInfo = peerInfo;
    // Example: own book, comments enabled, peer disabled and 3 comments. The commenting views are
    // hidden, the empty text reads "join to see", it stays visible, and no fetch runs.
    final boolean disabledComment = !mPeerInfo.getPrivacy().isCommentEnabled();
    final boolean isOwnGuestBook = mPeerInfo != null && AccountManager.getInstance().matchesPeerIdentify(mPeerInfo.getIdentify());
    final boolean notEnabled = isOwnGuestBook && !mPeerInfo.getProfile().isPeerEnabled();

    // When comments are disabled, the owner keeps the enabled layout but loses the input, while
    // visitors see the lock text. mEmptyTextView is left as it was in this branch.
    if (disabledComment) {
      if (isOwnGuestBook) {
        updateCommentingState(true);
        setMessageInputVisible(false);
        mLockTextView.setVisibility(View.GONE);
      } else {
        updateCommentingState(false);
        mLockTextView.setVisibility(View.VISIBLE);
      }
    } else {
      updateCommentingState(!notEnabled);
      mLockTextView.setVisibility(View.GONE);
      mEmptyTextView.setText(notEnabled && mPeerInfo.getCommentCount() > 0 ? R.string.peer_guest_book_join_to_see_comment : R.string.peer_guest_book_empty);
      // The empty text hides only when the peer is enabled and the count is non-zero, so a count
      // of 0 always shows it.
      mEmptyTextView.setVisibility(!notEnabled && mPeerInfo.getCommentCount() != 0 ? View.GONE : View.VISIBLE);
    }

    // If either notice is visible, the scroll container holding them stays shown.
    if (mEmptyTextView.getVisibility() == View.VISIBLE || mUnreleasedTextView.getVisibility() == View.VISIBLE) {
      mEmptyScrollView.setVisibility(View.VISIBLE);
    } else {
      mEmptyScrollView.setVisibility(View.GONE);
    }

    if (!notEnabled) {
      fetchCommentList(mPeerInfo.getIdentify());
    }

    // While the profile activity reports a load-more in progress, the input is hidden again, even
    // if it was shown just above.
    if (!mIsSingleMessage && getActivity() != null && getActivity() instanceof PeerProfileActivity && ((PeerProfileActivity) getActivity()).isLoadingMore()) {
      setMessageInputVisible(false);
    }
  }

  @Override
  public void onFailure(String errorMessage) {
    if (isActivityAlive()) {
      // Only the empty text changes; the input and lock views keep their earlier state.
      mEmptyTextView.setVisibility(View.VISIBLE);
      LogUtils.logError(TAG, "Failed to get peer info, error msg: " + errorMessage);
    }
  }

  private void fetchCommentList(String identify) {
    LogUtils.logVerbose(TAG, "fetchCommentList: " + identify);
    // With an empty identify, nothing is fetched and the refresh spinner is left untouched.
    if (TextUtils.isEmpty(identify)) {
      return;
    }
    mSwipeRefreshLayout.setRefreshing(true);
    PeerApiClient.getInstance().getPeerComments(identify, new CommentListCallback(this));
  }

  void loadCommentsByParent(long createdAt) {
    mSwipeRefreshLayout.setRefreshing(true);
    PeerApiClient.getInstance().getPeerCommentThread(createdAt, new SingleCommentCallback(this));
  }

  List<Comment> buildCommentThread(List<Comment> commentList) {
    // Sorts the caller's list in place.
    Collections.sort(commentList, new Comment.CommentComparator());
    List<Comment> commentTree = new ArrayList<>();

    LongSparseArray<List<Comment>> treeMap = new LongSparseArray<>();
    for (Comment comment : commentList) {
      if (comment.isRoot()) {
        // Inserting each root at index 0 puts the roots in reverse sorted order: sorted R1, R2
        // gives [R2, R1].
        commentTree.add(0, comment);
      } else {
        List<Comment> children = treeMap.get(comment.getParentId());
        children = children == null ? new ArrayList<>() : children;
        children.add(comment);
        // Putting back the same list under an existing key is harmless.
        treeMap.append(comment.getParentId(), children);
      }
    }

    // The loop also walks over children it has just inserted, so nested replies land under their
    // parent, depth-first. Example: R has replies A and B, and A has C; the loop turns [R] into
    // [R, A, B], then into [R, A, C, B]. Non-root comments whose parent never appears are dropped.
    for (int i = 0; i < commentTree.size(); i++) {
      List<Comment> children = treeMap.get(commentTree.get(i).getId());
      if (children != null) {
        commentTree.addAll(i + 1, treeMap.get(commentTree.get(i).getId()));
      }
    }
    return commentTree;
  }

  void sendComment(Comment comment) {
    // In the other mode mPeerInfo must be non-null; onClickListener checks this before calling.
    if (comment == null || (mIsSingleMessage && mAlertInfo == null)) {
      return;
    }
    // In single mode the draft's text is used as the posting identify.
    final String identify = mIsSingleMessage ? mAlertInfo.getText() : mPeerInfo.getIdentify();
    showProgressDialog(ResourceUtils.getString(R.string.peer_guest_book_progress_sending_comment));
    PeerApiClient.getInstance().postPeerComment(identify, comment, new SendCommentCallback(this, comment));
  }

  final String getPageName() {
    // There are three outcomes: message details in single mode, own guestbook when the identify
    // matches the current account, and peer guestbook otherwise, including while mPeerInfo is
    // null.
    final String pageName = mIsSingleMessage ? "View_Peer_Message_Details" :
        (mPeerInfo != null && !TextUtils.isEmpty(mPeerInfo.getIdentify()) && AccountManager.getInstance().matchesPeerIdentify(mPeerInfo.getIdentify()) ? "View_Own_Guestbook" : "View_Peer_Guestbook");
    return pageName;
  }

  @OnClick(R.id.toolbar_back_btn)
  void onToolbarBackPressed(View view) {
    // The fragment is popped only when it is hosted in H2ContainerActivity.
    if (isActivityAlive() && getActivity() instanceof
        H2ContainerActivity) {
      ((H2ContainerActivity) getActivity()).popFragment();
    }
  }

  @Override
  public boolean onBackPressed() {
    Analytics.sendBackEvent(getPageName());
    return super.onBackPressed();
  }

  @OnClick({R.id.tv_send_btn, R.id.sticker_icon})
  void onClickListener(View view) {
    switch (view.getId()) {
      case R.id.sticker_icon:
        Analytics.sendTapEvent(getPageName(), "sticker");
        // After the toggle, the list is refilled from preferences whenever the grid ends up not
        // shown.
        mStickerGridView.setVisibility(mStickerGridView.isShown() ? View.GONE : View.VISIBLE);
        if (!mStickerGridView.isShown()) {
          mStickerList.clear();
          mStickerList.addAll(AppPreferences.getStickerUrls());
          mStickerAdapter.notifyDataSetChanged();
        }
        break;
      case R.id.tv_send_btn:
        Analytics.sendTapEvent(getPageName(), "send");

        String message = mMessageEditText.getText().toString();
        // Normal mode needs text and peer info. Single mode allows empty text but needs the draft.
        if (!mIsSingleMessage && (message.isEmpty() || mPeerInfo == null)) {
          return;
        }
        if (mIsSingleMessage && mAlertInfo == null) {
          return;
        }
        final Comment.Builder commentBuilder = new Comment.Builder()
            .withAttribute("raw_message")
            .withIdentify(AccountManager.getInstance().getCurrentUser().getPeerIdentify());

        // Parent priority: an explicit reply target first, then the draft timestamp in single
        // mode, otherwise none. Example: mReplyToId 42 gives parent 42 even in single mode.
        if (mReplyToId != -1) {
          commentBuilder.withParentId(mReplyToId);
        } else if (mIsSingleMessage) {
          commentBuilder.withParentId(mAlertInfo.getTimestamp());
        }

        // A mention is attached only when the adapter reports that the reply target has replies.
        // This check runs before mReplyToId is reset.
        if (mMessageEditText.hasMentionUser() && mMessageEditText.getMentionUser() != null && mCommentAdapter.hasReplies(mReplyToId)) {
          commentBuilder.withMentionIdentify(mMessageEditText.getMentionUser().getIdentify());
        }
        // Resetting before the send makes the next message top-level unless a new reply is chosen.
        mReplyToId = -1;//reset replyToId

        if (!TextUtils.isEmpty(mMessageEditText.getMentionPrefix())) {
          // The mention prefix is removed by its length, then the rest is trimmed. Example: a
          // 5-character prefix on a 12-character text leaves 7 characters.
          message = message.substring(mMessageEditText.getMentionPrefix().length());
        }
        message = message.trim();
        commentBuilder.withContent(message);
        sendComment(commentBuilder.build());
        mCommentAdapter.resetFocusedComment();
        mCommentAdapter.notifyDataSetChanged();
        break;
    }
    // The early returns in the send branch skip this, so the keyboard stays up.
    KeyboardUtils.hideKeyboard(view);
  }

  private OnItemLongClickedListener mItemLongClickedListener = new CommentLongClickedListener(this);

  @Override
  public void onItemChosen(int position, int requestCode, String text, String prompt) {
    if (!isActivityAlive()) return;
    if (ResourceUtils.getString(R.string.peer_guest_book_report_this_comment) != null && ResourceUtils.getString(R.string.peer_guest_book_report_this_comment).equals(text)) {
      Analytics.sendTapEvent(getPageName(), "report_message");
      AlertDialog dialog = DialogHelper.createConfirmDialog(getActivity(), R.string.peer_guest_book_confirm_report_dialog_title, R.string.peer_guest_book_confirm_report_delete_dialog_message, R.string.cancel, new CancelReportClickListener(this), R.string.ok, new ReportCommentClickListener(this, position));
      if (dialog != null) {
        dialog.show();
      }
    } else if (ResourceUtils.getString(R.string.peer_guest_book_delete_this_comment) != null && ResourceUtils.getString(R.string.peer_guest_book_delete_this_comment).equals(text)) {
      Analytics.sendTapEvent(getPageName(), "delete_message");
      AlertDialog dialog = DialogHelper.createConfirmDialog(getActivity(), R.string.peer_guest_book_confirm_delete_dialog_title, R.string.peer_guest_book_confirm_report_delete_dialog_message, R.string.cancel, new CancelDeleteClickListener(this), R.string.ok, new DeleteCommentClickListener(this, position));
      if (dialog != null) {
        dialog.show();
      }
    }
  }

  void removeComment(final int position) {
    // The empty text follows whether the adapter is empty after the removal.
    mCommentAdapter.removeCommentsById(position);
    mEmptyTextView.setVisibility(mCommentAdapter.isEmpty() ? View.VISIBLE : View.GONE);
  }

  /**
   * Switches both the enabled layout and the input. setMessageInputVisible switches only the
   * input, which allows the owner state where the enabled layout shows without an input.
   */
  void updateCommentingState(boolean enabled) {
    mEnabledLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    mMessageInputLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
  }

  void setMessageInputVisible(boolean visible) {
    mMessageInputLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  final boolean isMessageInputVisible() {
    return mMessageInputLayout.getVisibility() == View.VISIBLE;
  }

  final boolean isCommentingBlocked() {
    // True only for the owner's own book with comments disabled, and false while mPeerInfo is
    // null.
    return mPeerInfo != null && AccountManager.getInstance().matchesPeerIdentify(mPeerInfo.getIdentify())
        && !mPeerInfo.getPrivacy().isCommentEnabled();
  }

  void updateCommentCount(int commentCount) {
    // Negative counts are ignored and never reach the activity.
    if (commentCount >= 0 && isActivityAlive() && getActivity() instanceof PeerProfileActivity) {
      ((PeerProfileActivity) getActivity()).setGuestBookCount(commentCount);
    }
  }

  final void dismissProgressDialog() {
    if (mProgressDialog != null) {
      mProgressDialog.dismissDialog();
    }
  }

  void showProgressDialog(String message) {
    if (mProgressDialog != null) {
      // An empty message keeps the earlier text, which starts out as the loading title set in
      // onActivityCreated.
      if (!TextUtils.isEmpty(message)) {
        mProgressDialog.setMessage(message);
      }
      mProgressDialog.show();
    }
  }

  private void loadStickers() {
    mRequestId = PeerApiClient.getInstance().getStickers(new StickerLoadCallback(this));
  }

  /**
   * Consumes the back press, hiding the prompt, while the profile activity is loading more;
   * otherwise returns false so normal handling goes on.
   */
  final boolean handleBackPress() {
    if (isActivityAlive() && getActivity() instanceof PeerProfileActivity) {
      final PeerProfileActivity act = (PeerProfileActivity) getActivity();
      if (act.isLoadingMore()) {
        act.displayPrompt(false);
        return true;
      }
    }
    return false;
  }
}
