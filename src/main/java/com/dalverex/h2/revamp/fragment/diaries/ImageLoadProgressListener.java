/*
 * Image load callbacks for the photo preview: the progress bar is shown when a load is cleared and
 * hidden when a load starts, fails or succeeds. A successful load with a bitmap stores its size on
 * the fragment and attaches the drag and pinch-zoom touch handler.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.h2.image.ImageLoadListener;

class ImageLoadProgressListener implements ImageLoadListener {

    final DiaryEntryOptionsFragment fragment;
    final ProgressBar progressBar;

    ImageLoadProgressListener(DiaryEntryOptionsFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadCleared(View view, Drawable drawable) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBitmapLoaded(View view, Bitmap bitmap) {
        progressBar.setVisibility(View.GONE);
        // A null bitmap still hides the progress bar but leaves the view without any touch
        // handling.
        if (bitmap != null) {
            // bitmapWidth and bitmapHeight take the bitmap's pixel size. Touch handling is attached
            // only after a non-null bitmap, so the zoom code always has that size.
            fragment.bitmapWidth = bitmap.getWidth();
            fragment.bitmapHeight = bitmap.getHeight();
            view.setOnTouchListener(new ImageTouchListener(fragment));
        }
    }

    @Override
    public void onLoadFailed(View view, Drawable drawable) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadStarted(View view, Drawable drawable) {
        progressBar.setVisibility(View.GONE);
    }
}
