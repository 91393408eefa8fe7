/*
 * Retry button of the no-connection dialog opened by SingleCommentCallback. It closes the dialog
 * if it is still showing and, in single-message mode, reloads the thread by the alert's creation
 * time.
 */
package com.h2.fragment;

import android.view.View;

import com.h2.view.listener.ThrottledClickListener;

class DismissRetryClickListener extends ThrottledClickListener {
  final SingleCommentCallback parent;

  DismissRetryClickListener(SingleCommentCallback parent) {
    this.parent = parent;
  }

  @Override
  protected void onThrottledClick(View view) {
    if (parent.fragment.isActivityAlive() &&
        parent.fragment.noInternetDialog != null &&
        parent.fragment.noInternetDialog.isShowing()) {
      parent.fragment.noInternetDialog.dismiss();
    }
    // Outside single-message mode the tap only closes the dialog.
    if (parent.fragment.mIsSingleMessage) {
      parent.fragment.loadCommentsByParent(parent.fragment.mAlertInfo.getCreatedAt());
    }
  }
}
