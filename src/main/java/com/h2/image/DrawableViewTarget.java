/*
 * Glide view target for URL loads that have an ImageView and no listener. At load start, failure,
 * ready and when the resource is set, it re-applies the stored scale type through
 * GlideImageLoader.applyScaleType before the view changes. If there is a cross-fade or other
 * animation, it sees the new image's size through a wrapper.
 */
package com.h2.image;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

class DrawableViewTarget extends com.bumptech.glide.request.target.ImageViewTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable> {
    final com.h2.image.GlideImageLoader loader;
    /**
     * Scale type captured from the view when the request had a placeholder, otherwise null; with
     * null, applyScaleType leaves the view alone.
     */
    final ScaleType scaleType;

    DrawableViewTarget(com.h2.image.GlideImageLoader loader, ImageView imageView, ScaleType scaleType) {
        super(imageView);
        this.loader = loader;
        this.scaleType = scaleType;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        loader.applyScaleType(getView(), scaleType);
        super.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // Logs the failure with its exception, then restores the scale type and lets the base
        // class show the error drawable.
        Log.e("GlideImageViewLoader", "onLoadFailed; " + this, e);
        loader.applyScaleType(getView(), scaleType);
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
            com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
        loader.applyScaleType(getView(), scaleType);
        // Animations of type com.bumptech.glide.request.animation.NoAnimation pass through unchanged; others are wrapped
        // so they receive the resource's intrinsic size.
        if (glideAnimation instanceof com.bumptech.glide.request.animation.NoAnimation) {
            super.onResourceReady(resource, glideAnimation);
        } else {
            // The wrapper hands the animation a SizedRequestCallback, which insets the outgoing
            // drawable to the incoming one's intrinsic size during the transition.
            super.onResourceReady(resource, new DrawableCallbackWrapper(glideAnimation));
        }
    }

    @Override
    protected void setResource(com.bumptech.glide.load.resource.drawable.GlideDrawable resource) {
        loader.applyScaleType(getView(), scaleType);
        // The base class calls this to display the resource; the scale type is applied first, so
        // the drawable is shown with it.
        getView().setImageDrawable(resource);
    }
}
