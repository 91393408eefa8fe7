/*
 * Receives image-load callbacks for one diary photo and switches the given ProgressBar between
 * VISIBLE and GONE. It sets nothing else on the view.
 */
package com.dalverex.h2.fragment.diaries;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.h2.image.ImageLoadListener;

/**
 * Drives a photo's progress bar from image-load callbacks. Only onLoadCleared shows it. The
 * start, success and failure callbacks all hide it.
 */
class PhotoLoadProgressListener implements ImageLoadListener {
    final DiaryDetailFragment fragment;
    final ProgressBar progressBar;

    PhotoLoadProgressListener(DiaryDetailFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadCleared(View view, Drawable drawable) {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBitmapLoaded(View view, Bitmap bitmap) {
        // GONE, unlike INVISIBLE, also frees the bar's layout space once the bitmap is shown.
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed(View view, Drawable drawable) {
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadStarted(View view, Drawable drawable) {
        this.progressBar.setVisibility(View.GONE);
    }
}
