package com.h2.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.h2.image.ImageLoadListener;

/**
 * Progress bar and touch setup for the chat photo viewer.
 */
class ChatImageLoadListener implements ImageLoadListener {
  final H2ChatFragment fragment;

  ChatImageLoadListener(H2ChatFragment paramH2ChatFragment) {
    this.fragment = paramH2ChatFragment;
  }

  @Override
  public void onBitmapLoaded(View paramView, Bitmap paramBitmap) {
    this.fragment.photoProgressBar.setVisibility(8);
    // The bitmap's size goes into the fragment's bitmapWidth/bitmapHeight. Touch handling is attached
    // only for a non-null bitmap.
    if (paramBitmap != null) {
      this.fragment.bitmapWidth = paramBitmap.getWidth();
      this.fragment.bitmapHeight = paramBitmap.getHeight();
      paramView.setOnTouchListener(new ImageTouchListener(this.fragment));
    }
  }

  @Override
  public void onDrawableLoaded(View paramView, Drawable paramDrawable) {
    this.fragment.photoProgressBar.setVisibility(0);
  }

  @Override
  public void onLoadFailed(View paramView, Drawable paramDrawable) {
    this.fragment.photoProgressBar.setVisibility(8);
  }

  @Override
  public void onLoadStarted(View paramView, Drawable paramDrawable) {
    this.fragment.photoProgressBar.setVisibility(8);
  }
}
