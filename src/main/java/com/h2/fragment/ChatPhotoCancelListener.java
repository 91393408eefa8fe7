/*
 * When the photo dialog is cancelled, the activity is locked back to portrait, photoPopupClosed is
 * set to true and the fragment's photoDialog reference is cleared.
 */
package com.h2.fragment;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

class ChatPhotoCancelListener implements DialogInterface.OnCancelListener {
  final H2ChatFragment fragment;

  ChatPhotoCancelListener(H2ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    this.fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    this.fragment.photoPopupClosed = true;
    this.fragment.photoDialog = null;
  }
}
