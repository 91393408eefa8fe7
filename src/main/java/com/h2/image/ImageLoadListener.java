/*
 * Callbacks that image targets use to report load start, clear, bitmap success and failure; the
 * view argument is null when no view is bound.
 */
package com.h2.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * the load listener for built-in image loader class.
 */

public interface ImageLoadListener {

    void onLoadStarted(View view, Drawable placeHolderDrawable);

    void onLoadCleared(View view, Drawable drawable);

    void onBitmapLoaded(View view, Bitmap bitmap);

    void onLoadFailed(View view, Drawable errorDrawable);
}
