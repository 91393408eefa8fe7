/*
 * Tracks an image loading into the chat fragment's photo view and keeps photoProgressBar in step
 * with it. A successful load gives the fragment the picture's pixel size and turns on touch
 * handling. Because touch handling starts only at that point, the image dimensions are always set
 * before any touch can use them.
 */
package com.h2.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.h2.image.ImageLoadListener;

class ChatImageLoadListener implements ImageLoadListener {
  final H2ChatFragment fragment;

  ChatImageLoadListener(H2ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onBitmapLoaded(View view, Bitmap bitmap) {
    this.fragment.photoProgressBar.setVisibility(View.GONE);
    // The bitmap's size goes into the fragment's bitmapWidth/bitmapHeight. Touch handling is attached
    // only for a non-null bitmap.
    if (bitmap != null) {
      this.fragment.bitmapWidth = bitmap.getWidth();
      this.fragment.bitmapHeight = bitmap.getHeight();
      view.setOnTouchListener(new ImageTouchListener(this.fragment));
    }
  }

  @Override
  public void onLoadCleared(View view, Drawable drawable) {
    // The spinner is shown only when the load is cleared; start, failure and success all hide it.
    this.fragment.photoProgressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void onLoadFailed(View view, Drawable drawable) {
    this.fragment.photoProgressBar.setVisibility(View.GONE);
  }

  @Override
  public void onLoadStarted(View view, Drawable drawable) {
    this.fragment.photoProgressBar.setVisibility(View.GONE);
  }
}
