package com.h2.fragment;

import android.view.ViewTreeObserver;

/**
 * Runs on every layout pass. Here the view's size goes into viewWidth/viewHeight, as in
 * EnlargePhotoLayoutListener.
 */
class ChatLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final H2ChatFragment fragment;

  ChatLayoutListener(H2ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onGlobalLayout() {
    this.fragment.viewWidth = this.fragment.photoExpandView.getWidth();
    this.fragment.viewHeight = this.fragment.photoExpandView.getHeight();
    this.fragment.updatePhotoMatrix();
  }
}
