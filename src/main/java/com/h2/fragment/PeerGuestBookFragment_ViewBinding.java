/*
 * Copies the views of the guest book fragment's layout into the target fragment's fields and
 * routes clicks on three views to its handler methods. The constructor does every lookup at once,
 * so a layout missing any listed id fails at bind time rather than later. The three clicked views
 * are also kept in this object's own fields, so that unbind, which may run only once, can detach
 * their listeners after nulling the fragment's fields.
 */
package com.h2.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.h2.view.TagEditText;
import com.evvezo.cn.android.h2syncapp.R;

public class PeerGuestBookFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats a null value here as a second call.
   */
  private PeerGuestBookFragment target;

  /**
   * Clicked views are held here, apart from the fragment's fields, so their listeners can be
   * removed in unbind.
   */
  private View sendButtonView;

  private View backButtonView;

  private View stickerIconView;

  public PeerGuestBookFragment_ViewBinding(final PeerGuestBookFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // in that error message; the AsType variants also cast to the given class.
    target.mEmptyScrollView = Utils.findRequiredView(source, R.id.empty_scroll_view, "field 'mEmptyScrollView'");
    target.mUnreleasedTextView = Utils.findRequiredViewAsType(source, R.id.unreleased_text_view, "field 'mUnreleasedTextView'", TextView.class);
    target.mEnabledLayout = Utils.findRequiredViewAsType(source, R.id.enabled_layout, "field 'mEnabledLayout'", LinearLayout.class);
    target.mLockTextView = Utils.findRequiredViewAsType(source, R.id.lock_text_view, "field 'mLockTextView'", TextView.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text_view, "field 'mEmptyTextView'", TextView.class);
    target.mCommentReportedTextView = Utils.findRequiredViewAsType(source, R.id.comment_reported_text_view, "field 'mCommentReportedTextView'", TextView.class);
    target.mCommentDeletedTextView = Utils.findRequiredViewAsType(source, R.id.comment_deleted_text_view, "field 'mCommentDeletedTextView'", TextView.class);
    target.mMessageRecyclerView = Utils.findRequiredViewAsType(source, R.id.message_recycler_view, "field 'mMessageRecyclerView'", RecyclerView.class);
    target.mMessageInputLayout = Utils.findRequiredViewAsType(source, R.id.message_input_layout, "field 'mMessageInputLayout'", RelativeLayout.class);
    target.mStickerGridView = Utils.findRequiredViewAsType(source, R.id.sticker_gridview, "field 'mStickerGridView'", GridView.class);
    target.mMessageEditText = Utils.findRequiredViewAsType(source, R.id.msg_edit, "field 'mMessageEditText'", TagEditText.class);
    // One lookup serves both the field and the click listener, so the send button is found once
    // and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_send_btn, "field 'mSendButton' and method 'onClickListener'");
    target.mSendButton = Utils.castView(view, R.id.tv_send_btn, "field 'mSendButton'", TextView.class);
    sendButtonView = view;
    // The debouncing listener ignores further clicks until the main thread's next pass, so a fast
    // double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mToolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbarTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mToolbarTitleView'", TextView.class);
    // The back button is not stored in the fragment; it is looked up only to attach the back
    // handler.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onToolbarBackPressed'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarBackPressed(p0);
      }
    });
    // The sticker icon calls the same onClickListener as the send button, so that method has to
    // branch on the view passed in.
    view = Utils.findRequiredView(source, R.id.sticker_icon, "method 'onClickListener'");
    stickerIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PeerGuestBookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call fails at the check above.
    this.target = null;

    target.mEmptyScrollView = null;
    target.mUnreleasedTextView = null;
    target.mEnabledLayout = null;
    target.mLockTextView = null;
    target.mEmptyTextView = null;
    target.mCommentReportedTextView = null;
    target.mCommentDeletedTextView = null;
    target.mMessageRecyclerView = null;
    target.mMessageInputLayout = null;
    target.mStickerGridView = null;
    target.mMessageEditText = null;
    target.mSendButton = null;
    target.mSwipeRefreshLayout = null;
    target.mToolbar = null;
    target.mToolbarTitleView = null;

    // Each anonymous listener captured the fragment, so removing it stops the views from referring
    // to the fragment.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    stickerIconView.setOnClickListener(null);
    stickerIconView = null;
  }
}
