/*
 * Links one slider page's image load to that page's progress bar and image view, switching the
 * spinner and placeholder as the loader reports each stage.
 */
package com.h2.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.h2.activity.ImageSliderActivity.ViewHolder;
import com.h2.image.ImageLoadListener;
import com.evvezo.cn.android.h2syncapp.R;

class ImageLoadCallback implements ImageLoadListener {
  final ImagePagerAdapter adapter;
  final ViewHolder holder;

  ImageLoadCallback(ImagePagerAdapter adapter, ViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onLoadCleared(View view, Drawable drawable) {
    // The spinner shows only when the target is cleared, and every other callback hides it.
    this.holder.progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void onBitmapLoaded(View view, Bitmap bitmap) {
    this.holder.progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onLoadFailed(View view, Drawable drawable) {
    this.holder.progressBar.setVisibility(View.GONE);
    // A failed load leaves the loading_photo drawable in place of the photo.
    this.holder.imageView.setImageResource(R.drawable.loading_photo);
  }

  @Override
  public void onLoadStarted(View view, Drawable drawable) {
    this.holder.progressBar.setVisibility(View.GONE);
    // The same placeholder is shown when a request begins; onBitmapLoaded changes only the spinner
    // and does not set the image itself.
    this.holder.imageView.setImageResource(R.drawable.loading_photo);
  }
}
