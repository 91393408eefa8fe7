/*
 * Image-load callbacks for the chat photo view that toggle the chat fragment's progress bar. Once
 * a bitmap arrives, they copy its pixel size onto the fragment and attach an
 * ImageZoomTouchListener to the image view.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

class ChatImageLoadListener implements com.h2.image.ImageLoadListener {
    final ChatFragment fragment;

    ChatImageLoadListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadCleared(View imageView, Drawable src) {
        // Only a cleared load shows the progress bar; start, success and failure all hide it.
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBitmapLoaded(View imageView, Bitmap bitmap) {
        // Display loaded image
        fragment.progressBar.setVisibility(View.GONE);
        // Check bitmap dimensions
        if (bitmap != null) {
            // Size and touch handler are set only for a non-null bitmap, so a null result keeps
            // the earlier imageWidth and imageHeight and attaches no listener.
            fragment.imageWidth = bitmap.getWidth();
            fragment.imageHeight = bitmap.getHeight();
            // Register touch listener
            imageView.setOnTouchListener(new ImageZoomTouchListener(
                    fragment));
        }
    }

    @Override
    public void onLoadFailed(View imageView, Drawable failDrawable) {
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadStarted(View imageView, Drawable loadingDrawable) {
        fragment.progressBar.setVisibility(View.GONE);
    }
}
