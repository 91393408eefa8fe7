package com.h2.image;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * Reapplies the captured scale type before the placeholder, the error and the result are shown. A
 * null scale type changes nothing.
 */
class DrawableViewTarget extends com.bumptech.glide.f.b.e_2<com.bumptech.glide.load.resource.a.b_2> {
    final com.h2.image.GlideImageLoader loader;
    final ScaleType scaleType;

    DrawableViewTarget(com.h2.image.GlideImageLoader loader, ImageView imageView, ScaleType scaleType) {
        super(imageView);
        this.loader = loader;
        this.scaleType = scaleType;
    }

    @Override
    public void b(Drawable placeholder) {
        loader.applyScaleType(a(), scaleType);
        super.b(placeholder);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        Log.e("GlideImageViewLoader", "onLoadFailed; " + this, e);
        loader.applyScaleType(a(), scaleType);
        super.a(e, errorDrawable);
    }

    @Override
    public void a(com.bumptech.glide.load.resource.a.b_2 resource,
            com.bumptech.glide.f.a.d_2<? super com.bumptech.glide.load.resource.a.b_2> glideAnimation) {
        loader.applyScaleType(a(), scaleType);
        // Animations of type com.bumptech.glide.f.a.g pass through unchanged; others are wrapped
        // so they receive the resource's intrinsic size.
        if (glideAnimation instanceof com.bumptech.glide.f.a.g) {
            super.a(resource, glideAnimation);
        } else {
            super.a(resource, new DrawableCallbackWrapper(glideAnimation));
        }
    }

    @Override
    protected void a(com.bumptech.glide.load.resource.a.b_2 resource) {
        loader.applyScaleType(a(), scaleType);
        a().setImageDrawable(resource);
    }
}
