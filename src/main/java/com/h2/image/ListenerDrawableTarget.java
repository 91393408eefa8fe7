package com.h2.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * Reports each stage to the listener before the superclass handling runs. Every call is skipped
 * when the listener is null.
 */
class ListenerDrawableTarget extends com.bumptech.glide.f.b.b_2 {
    final com.h2.image.GlideImageLoader loader;

    final com.h2.image.ImageLoadListener listener;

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
     * Reports through onDrawableLoaded, not onLoadFailed, and leaves the scale type unchanged.
     */
    @Override
    public void a(Drawable errorDrawable) {
        if (listener != null) {
            listener.onDrawableLoaded(a(), errorDrawable);
        }

        super.a(errorDrawable);
    }

    @Override
    public void b(Drawable placeholder) {
        loader.applyScaleType(a(), scaleType);
        if (listener != null) {
            listener.onLoadStarted(a(), placeholder);
        }

        super.b(placeholder);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        Log.e("GlideImageViewLoader", "onLoadFailed; " + this, e);
        loader.applyScaleType(a(), scaleType);
        if (listener != null) {
            listener.onLoadFailed(a(), errorDrawable);
        }
        super.a(e, errorDrawable);
    }

    /**
     * The listener sees the bitmap before the superclass call runs.
     */
    @Override
    public void a(Bitmap resource, com.bumptech.glide.f.a.d_2<? super Bitmap> glideAnimation) {
        loader.applyScaleType(a(), scaleType);
        if (listener != null) {
            listener.onBitmapLoaded(a(), resource);
        }

        super.a(resource, glideAnimation);
    }
}
