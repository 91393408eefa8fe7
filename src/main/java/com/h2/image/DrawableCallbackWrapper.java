/*
 * Wraps a Glide animation so that, when it runs, it receives a SizedRequestCallback instead of the
 * plain view adapter. That callback carries the new drawable's intrinsic width and height. The
 * wrapped animation's boolean result is returned unchanged.
 */
package com.h2.image;

import android.graphics.drawable.Drawable;

class DrawableCallbackWrapper<T extends Drawable> implements com.bumptech.glide.request.animation.GlideAnimation<T> {
    private final com.bumptech.glide.request.animation.GlideAnimation<? super T> target;

    public DrawableCallbackWrapper(com.bumptech.glide.request.animation.GlideAnimation<? super T> target) {
        this.target = target;
    }

    @Override
    public boolean animate(T resource, com.bumptech.glide.request.animation.GlideAnimation.ViewAdapter animation) {
        // A drawable with no natural size reports -1 here; SizedRequestCallback then computes zero
        // padding.
        int w = resource.getIntrinsicWidth();
        int h = resource.getIntrinsicHeight();
        com.bumptech.glide.request.animation.GlideAnimation.ViewAdapter sizedAnimation = new SizedRequestCallback(animation, w, h);
        return target.animate(resource, sizedAnimation);
    }
}
