/*
 * A dialog whose back key calls the owning fragment's dismissWithAnimation instead of running the
 * default cancel.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.app.Dialog;
import android.content.Context;

class DiaryListDialog extends Dialog {
  final DiaryListDialogFragment fragment;

  DiaryListDialog(DiaryListDialogFragment fragment, Context context, int themeResId) {
    super(context, themeResId);
    this.fragment = fragment;
  }

  @Override
  public void onBackPressed() {
    fragment.dismissWithAnimation();
  }
}
