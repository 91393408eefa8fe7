/*
 * On every global layout pass, stores the expanded image view's current width and height on the
 * dialog fragment, then calls updateFitMatrix so the fit is recomputed with the size just
 * measured.
 */
package com.h2.fragment;

import android.view.ViewTreeObserver;

class EnlargePhotoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final EnlargePhotoDialogFragment fragment;

  EnlargePhotoLayoutListener(EnlargePhotoDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onGlobalLayout() {
    this.fragment.viewWidth = this.fragment.photoExpandImageView.getWidth();
    this.fragment.viewHeight = this.fragment.photoExpandImageView.getHeight();
    this.fragment.updateFitMatrix();
  }
}
