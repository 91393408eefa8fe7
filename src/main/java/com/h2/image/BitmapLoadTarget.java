/*
 * Glide target for URL loads that have a listener but no ImageView. It receives the decoded bitmap
 * and hands it to the listener.
 */
package com.h2.image;

import android.graphics.Bitmap;

class BitmapLoadTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final com.h2.image.GlideImageLoader loader;

    final com.h2.image.ImageLoadListener listener;

    BitmapLoadTarget(com.h2.image.GlideImageLoader loader, com.h2.image.ImageLoadListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
        // The view argument is null because no view is bound to this target.
        listener.onBitmapLoaded(null, resource);
    }
}
