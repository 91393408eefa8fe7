package com.h2.image;

import android.graphics.drawable.Drawable;

/**
 * Captures the resource's intrinsic size and passes it on together with the animation.
 */
class DrawableCallbackWrapper<T extends Drawable> implements com.bumptech.glide.f.a.d_2<T> {
    private final com.bumptech.glide.f.a.d_2<? super T> target;

    public DrawableCallbackWrapper(com.bumptech.glide.f.a.d_2<? super T> target) {
        this.target = target;
    }

    @Override
    public boolean a(T resource, com.bumptech.glide.f.a.e_2 animation) {
        // Drawables without an intrinsic size report -1, which later yields no padding.
        int w = resource.getIntrinsicWidth();
        int h = resource.getIntrinsicHeight();
        com.bumptech.glide.f.a.e_2 sizedAnimation = new SizedRequestCallback(animation, w, h);
        return target.a(resource, sizedAnimation);
    }
}
