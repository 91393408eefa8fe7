/*
 * Implements the ImageLoader contract with Glide. loadUrl takes one of three paths. With no view,
 * a bitmap load is handed to the listener. With a view but no listener, a drawable load goes into
 * DrawableViewTarget. With both, a bitmap load goes into ListenerDrawableTarget. Each view path
 * first clears the target saved under the view's Glide tag, then saves its own there. loadResource
 * builds a fit-centred bitmap load for a resource id, and the target classes call back into
 * applyScaleType.
 */
package com.h2.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.Target;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * implement {@link ImageLoader} with Glide.
 */

public class GlideImageLoader extends ImageLoader {

    @Override
    public void loadUrl(Context context, ImageView imageView, ImageRequest request, ImageLoadListener listener, String url){
        // A null or empty URL makes the whole call do nothing, and no listener callback fires.
        if (!TextUtils.isEmpty(url)) {
            if (imageView == null && listener == null) {
                LogUtils.logError("GlideImageViewLoader",
                        "imageView and listener are BOTH null, nothing to do. (perform caching only?)");
            } else if (imageView == null) {
                // BitmapLoadTarget passes the bitmap to the listener with a null view; the
                // request's placeholder, size and transformations are ignored on this path.
                Glide.with(context).load(url).asBitmap().fitCenter().dontAnimate().into(new BitmapLoadTarget(this, listener));
            } else {
                boolean hasPlaceholder = request.hasPlaceholder();
                boolean circleCrop = request.getCircleCrop();
                Transformation<Bitmap>[] transformations = request.getTransformations();
                // Prepare ScaleType.
                ScaleType placeholderScaleType = hasPlaceholder ? imageView.getScaleType() : null;
                ScaleType scaleType = placeholderScaleType == null ? ScaleType.CENTER_INSIDE : placeholderScaleType;
                boolean isCenterCrop = ScaleType.CENTER_CROP.equals(placeholderScaleType);
                if (hasPlaceholder) {
                    imageView.setScaleType(scaleType);
                }
                // Cancel any pending requests.
                Object tag = imageView.getTag(R.id.tag_glide_viewtarget);
                if (tag instanceof Target) {
                    Glide.clear(imageView);
                    Glide.clear((Target) tag);
                }
                // Prepare the target.
                if (listener == null) {
                    DrawableViewTarget target = new DrawableViewTarget(this, imageView, placeholderScaleType);
                    imageView.setTag(R.id.tag_glide_viewtarget, target);

                    // The load is skipped for a null context or a finishing Activity, but the new
                    // target stays stored on the view.
                    if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
                        DrawableRequestBuilder<String> requestCreator = Glide.with(context).load(url);
                        // Ids of 0 or the default -1 fall through to the drawable placeholder,
                        // which may itself be null.
                        if (request.getPlaceholderResId() > 0) {
                            requestCreator.placeholder(request.getPlaceholderResId()).dontAnimate();
                        } else {
                            requestCreator.placeholder(request.getPlaceholderDrawable()).dontAnimate();
                        }
                        // With an error id and transformations, the transformed error resource
                        // loads as a thumbnail, shown while the main image is still pending.
                        if (request.getErrorResId() > 0 && transformations != null) {
                            requestCreator.thumbnail(buildTransformedRequest(context, request.getErrorResId(), transformations)).dontAnimate();
                        }

                        // Resizing needs both sizes non-zero; with the default 0 and 0, Glide
                        // decides the size.
                        if (request.getWidth() != 0 && request.getHeight() != 0) {
                            requestCreator = requestCreator.override(request.getWidth(), request.getHeight());
                        }
                        // Only one branch applies. Circle crop beats custom transformations, which
                        // beat a center crop taken from the placeholder scale type. Fit-center is
                        // the fallback.
                        if (circleCrop) {
                            requestCreator.transform(new BitmapTransformation[]{new CircleCropTransform(context)});
                        } else if (transformations != null) {
                            requestCreator.bitmapTransform(transformations);
                        } else if (isCenterCrop) {
                            requestCreator = requestCreator.centerCrop();
                        } else {
                            requestCreator.fitCenter();
                        }

                        requestCreator.into(target);
                    }
                } else {
                    // With a listener the URL is decoded as a Bitmap, so the target can pass the
                    // bitmap itself to onBitmapLoaded.
                    ListenerDrawableTarget target = new ListenerDrawableTarget(this, imageView, listener, placeholderScaleType);
                    imageView.setTag(R.id.tag_glide_viewtarget, target);

                    BitmapRequestBuilder<String, Bitmap> requestCreator = Glide.with(context).load(url).asBitmap().dontAnimate();
                    if (request.getPlaceholderResId() > 0) {
                        requestCreator.placeholder(request.getPlaceholderResId());
                    } else {
                        requestCreator.placeholder(request.getPlaceholderDrawable());
                    }
                    if (request.getErrorResId() > 0 && transformations != null) {
                        requestCreator.thumbnail(Glide.with(context).load(Integer.valueOf(request.getErrorResId())).asBitmap().transform(transformations));
                    }

                    if (isCenterCrop) {
                        // preserve center crop.
                        requestCreator = requestCreator.centerCrop();
                    }
                    if (request.getWidth() != 0 && request.getHeight() != 0) {
                        requestCreator = requestCreator.override(request.getWidth(), request.getHeight());
                    }
                    // Same precedence as the no-listener path for circle crop and transformations,
                    // with fit-center as the fallback.
                    if (circleCrop) {
                        requestCreator.transform(new BitmapTransformation[]{new CircleCropTransform(context)});
                    } else if (transformations != null) {
                        requestCreator.transform(transformations);
                        LogUtils.logVerbose("GlideImageViewLoader", "transform");
                    } else {
                        requestCreator.fitCenter();
                    }

                    requestCreator.into(target);
                }
            }
        }
    }

    @Override
    public void loadResource(Context context, ImageView imageView, ImageRequest request, ImageLoadListener listener, int resourceId) {
        // Same guard as loadUrl; past it, the resource id goes to Glide unchecked.
        if (imageView == null && listener == null) {
            LogUtils.logError("GlideImageViewLoader",
                    "imageView and listener are BOTH null, nothing to do. (perform caching only?)");
        } else {
            BitmapRequestBuilder<Integer, Bitmap> requestCreator = Glide.with(context)
                    .load(Integer.valueOf(resourceId)).asBitmap().dontAnimate().fitCenter();
            if (request.getPlaceholderResId() > 0) {
                requestCreator.placeholder(request.getPlaceholderResId());
            } else {
                requestCreator.placeholder(request.getPlaceholderDrawable());
            }
            if (request.getWidth() != 0 && request.getHeight() != 0) {
                requestCreator = requestCreator.override(request.getWidth(), request.getHeight());
            }
            // With no listener, Glide binds to the view directly. Unlike loadUrl, no earlier
            // target is cleared from the view tag before this load.
            if (listener == null) {
                requestCreator.into(imageView);
            } else {
                requestCreator.into(new ListenerBitmapTarget(this, imageView, listener));
            }
        }
    }

    /**
     * Changes the view only for a non-null scale type that differs from the current one, so
     * targets may call it on every callback.
     */
    final void applyScaleType(ImageView imageView, ScaleType scaleType) {
        if (scaleType != null && !scaleType.equals(imageView.getScaleType())) {
            imageView.setScaleType(scaleType);
        }
    }

    /**
     * Builds the error-resource thumbnail for the drawable path, applying the same bitmap
     * transformations as the main image.
     */
    private DrawableRequestBuilder<Integer> buildTransformedRequest(Context context,
                                               int resourceId, Transformation<Bitmap>[] transformations) {
        return Glide.with(context).load(Integer.valueOf(resourceId)).bitmapTransform(transformations);
    }
}
