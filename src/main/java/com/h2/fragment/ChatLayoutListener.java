package com.h2.fragment;

import android.view.ViewTreeObserver;

/**
 * Runs on every layout pass. Here the view's size goes into imageWidth/imageHeight, the reverse of
 * the field use in EnlargePhotoLayoutListener.
 */
class ChatLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final H2ChatFragment fragment;

  ChatLayoutListener(H2ChatFragment paramH2ChatFragment) {
    this.fragment = paramH2ChatFragment;
  }

  @Override
  public void onGlobalLayout() {
    this.fragment.imageWidth = this.fragment.photoExpandView.getWidth();
    this.fragment.imageHeight = this.fragment.photoExpandView.getHeight();
    this.fragment.updatePhotoMatrix();
  }
}
