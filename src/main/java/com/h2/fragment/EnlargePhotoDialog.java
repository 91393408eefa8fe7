package com.h2.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;

/**
 * Dialog for the enlarged photo; pressing back closes it and returns the activity to portrait.
 */
class EnlargePhotoDialog extends Dialog {
  final EnlargePhotoDialogFragment fragment;

  EnlargePhotoDialog(EnlargePhotoDialogFragment fragment, Context context, int themeResId) {
    super(context, themeResId);
    this.fragment = fragment;
  }

  @Override
  public void onBackPressed() {
    dismiss();
    // Leaving the enlarged view ends any rotation allowed while it was open.
    this.fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }
}
