/*
 * The photo dialog's close button dismisses the dialog and applies the same reset as a cancel:
 * portrait orientation, photoPopupClosed set to true and photoDialog cleared. It then logs a
 * close_picture tap.
 */
package com.h2.fragment;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.dalverex.h2.Analytics;

class ChatPhotoCloseClickListener implements View.OnClickListener {
  final H2ChatFragment fragment;

  ChatPhotoCloseClickListener(H2ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // Requires photoDialog to be set; the reference is cleared a few lines below.
    this.fragment.photoDialog.dismiss();
    this.fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    this.fragment.photoPopupClosed = true;
    this.fragment.photoDialog = null;

    Analytics.sendTapEvent(fragment.screenName, "close_picture");
  }
}
