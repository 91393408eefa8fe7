/*
 * Bitmap view target for resource loads that have a listener. Each lifecycle callback first lets
 * the base class update the ImageView, then reports the same event to the listener along with the
 * view.
 */
package com.h2.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class ListenerBitmapTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
    final com.h2.image.GlideImageLoader loader;
    final com.h2.image.ImageLoadListener listener;

    ListenerBitmapTarget(com.h2.image.GlideImageLoader loader, ImageView imageView, com.h2.image.ImageLoadListener listener) {
        super(imageView);
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onLoadCleared(Drawable errorDrawable) {
        super.onLoadCleared(errorDrawable);
        // The listener is non-null here, because loadResource creates this target only when a
        // listener is given.
        listener.onLoadCleared(getView(), errorDrawable);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        listener.onLoadFailed(getView(), errorDrawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        listener.onLoadStarted(getView(), placeholder);
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
        // Only delegates; the listener hears about the bitmap from setResource, which the base
        // class calls while handling the ready resource.
        super.onResourceReady(resource, glideAnimation);
    }

    @Override
    protected void setResource(Bitmap resource) {
        super.setResource(resource);
        listener.onBitmapLoaded(getView(), resource);
    }
}
