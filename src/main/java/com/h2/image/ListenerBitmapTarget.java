package com.h2.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Calls the listener only after the superclass call. The listener must be non-null, as nothing
 * checks it.
 */
class ListenerBitmapTarget extends com.bumptech.glide.f.b.b_2 {
    final com.h2.image.GlideImageLoader loader;
    final com.h2.image.ImageLoadListener listener;

    ListenerBitmapTarget(com.h2.image.GlideImageLoader loader, ImageView imageView, com.h2.image.ImageLoadListener listener) {
        super(imageView);
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void a(Drawable errorDrawable) {
        super.a(errorDrawable);
        listener.onDrawableLoaded(a(), errorDrawable);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
        listener.onLoadFailed(a(), errorDrawable);
    }

    @Override
    public void b(Drawable placeholder) {
        super.b(placeholder);
        listener.onLoadStarted(a(), placeholder);
    }

    /**
     * Passes straight through; the listener is told in the one-argument overload below.
     */
    @Override
    public void a(Bitmap resource, com.bumptech.glide.f.a.d_2<? super Bitmap> glideAnimation) {
        super.a(resource, glideAnimation);
    }

    @Override
    protected void a(Bitmap resource) {
        // onBitmapLoaded follows the superclass call, matching the other callbacks here.
        super.a(resource);
        listener.onBitmapLoaded(a(), resource);
    }
}
