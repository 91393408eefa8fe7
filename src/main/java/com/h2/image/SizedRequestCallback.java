/*
 * View adapter used during drawable transitions. It delegates to the real adapter but pads the
 * current drawable so it matches the incoming image's size. On Android M and later it also stacks
 * the layers of a transition drawable.
 */
package com.h2.image;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.view.View;

class SizedRequestCallback implements com.bumptech.glide.request.animation.GlideAnimation.ViewAdapter {

    private final com.bumptech.glide.request.animation.GlideAnimation.ViewAdapter target;
    /**
     * Intrinsic size of the incoming drawable, as read by DrawableCallbackWrapper.
     */
    private final int width;
    private final int height;

    public SizedRequestCallback(com.bumptech.glide.request.animation.GlideAnimation.ViewAdapter target, int width, int height) {
        this.target = target;
        this.width = width;
        this.height = height;
    }

    @Override
    public View getView() {
        return target.getView();
    }

    @Override
    public Drawable getCurrentDrawable() {
        Drawable drawable = target.getCurrentDrawable();
        if (drawable != null) {
            // Each side gets half the shortfall, rounded down and never negative. For example, a
            // target width of 100 and a 60-wide drawable give 20 on the left and 20 on the right,
            // while a wider drawable gets 0.
            final int paddingX = Math.max(0, width - drawable.getIntrinsicWidth()) / 2;
            final int paddingY = Math.max(0, height - drawable.getIntrinsicHeight()) / 2;
            // When both paddings are 0 the drawable is returned unwrapped.
            if (paddingX > 0 || paddingY > 0) {
                drawable = new InsetDrawable(drawable, paddingX, paddingY, paddingX, paddingY);
            }
        }
        return drawable;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        // PADDING_MODE_STACK keeps the old inset drawable's padding from nesting into the new
        // layer; the mode exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && drawable instanceof TransitionDrawable) {
            ((TransitionDrawable) drawable).setPaddingMode(TransitionDrawable.PADDING_MODE_STACK);
        }
        target.setDrawable(drawable);
    }
}
