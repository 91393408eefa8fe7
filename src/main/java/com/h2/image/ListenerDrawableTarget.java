/*
 * Bitmap view target for URL loads that have both a view and a listener. On load start, failure
 * and ready, it restores the placeholder-time scale type through the loader. On every callback it
 * then notifies the listener and only after that lets the base class update the view. A null
 * listener is tolerated throughout.
 */
package com.h2.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

class ListenerDrawableTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
    final com.h2.image.GlideImageLoader loader;

    final com.h2.image.ImageLoadListener listener;

    /**
     * Null when the request had no placeholder; applyScaleType then leaves the view's scale type
     * as it is.
     */
    final ScaleType scaleType;

    ListenerDrawableTarget(
            com.h2.image.GlideImageLoader loader, ImageView imageView,
            com.h2.image.ImageLoadListener listener, ScaleType scaleType) {
        super(imageView);
        this.loader = loader;
        this.listener = listener;
        this.scaleType = scaleType;
    }

    /**
     * Reports through onLoadCleared, not onLoadFailed, and leaves the scale type unchanged.
     */
    @Override
    public void onLoadCleared(Drawable errorDrawable) {
        if (listener != null) {
            listener.onLoadCleared(getView(), errorDrawable);
        }

        super.onLoadCleared(errorDrawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        loader.applyScaleType(getView(), scaleType);
        if (listener != null) {
            listener.onLoadStarted(getView(), placeholder);
        }

        super.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        Log.e("GlideImageViewLoader", "onLoadFailed; " + this, e);
        loader.applyScaleType(getView(), scaleType);
        if (listener != null) {
            listener.onLoadFailed(getView(), errorDrawable);
        }
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
        loader.applyScaleType(getView(), scaleType);
        if (listener != null) {
            // The listener receives the raw bitmap before the base class puts it on the view and
            // runs any animation.
            listener.onBitmapLoaded(getView(), resource);
        }

        super.onResourceReady(resource, glideAnimation);
    }
}
