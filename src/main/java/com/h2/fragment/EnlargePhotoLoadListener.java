/*
 * Tracks the enlarged photo's load. mProgressBar is shown only when the load is cleared and is
 * hidden on start, failure or success. For a non-null bitmap, imageWidth and imageHeight are set
 * before EnlargePhotoTouchListener is attached, because its drag and zoom bounds are computed from
 * those sizes.
 */
package com.h2.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.h2.image.ImageLoadListener;

class EnlargePhotoLoadListener implements ImageLoadListener {
  final EnlargePhotoDialogFragment fragment;

  EnlargePhotoLoadListener(EnlargePhotoDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onBitmapLoaded(View view, Bitmap bitmap) {
    this.fragment.mProgressBar.setVisibility(View.GONE);
    if (bitmap != null) {
      this.fragment.imageWidth = bitmap.getWidth();
      this.fragment.imageHeight = bitmap.getHeight();
      // The touch listener is attached only for a successful load, so gestures never run with
      // stale image sizes.
      view.setOnTouchListener(new EnlargePhotoTouchListener(this.fragment));
    }
  }

  @Override
  public void onLoadCleared(View view, Drawable drawable) {
    this.fragment.mProgressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void onLoadFailed(View view, Drawable drawable) {
    this.fragment.mProgressBar.setVisibility(View.GONE);
  }

  @Override
  public void onLoadStarted(View view, Drawable drawable) {
    this.fragment.mProgressBar.setVisibility(View.GONE);
  }
}
