package com.h2.image;

import android.graphics.Bitmap;

/**
 * Hands the loaded bitmap to the listener with a null view; the listener must be non-null.
 */
class BitmapLoadTarget extends com.bumptech.glide.f.b.g<Bitmap> {
    final com.h2.image.GlideImageLoader loader;

    final com.h2.image.ImageLoadListener listener;

    BitmapLoadTarget(com.h2.image.GlideImageLoader loader, com.h2.image.ImageLoadListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void a(Bitmap resource, com.bumptech.glide.f.a.d_2<? super Bitmap> glideAnimation) {
        listener.onBitmapLoaded(null, resource);
    }
}
