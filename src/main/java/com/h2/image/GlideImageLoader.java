package com.h2.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.h_2;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * implement {@link ImageLoader} with Glide.
 */

public class GlideImageLoader extends ImageLoader {

    @Override
    public void loadUrl(Context context, ImageView imageView, ImageRequest request, ImageLoadListener listener, String url){
        // A null or empty url returns without touching the view or listener, so no placeholder is
        // shown either.
        if (!TextUtils.isEmpty(url)) {
            // With neither a view nor a listener there is no target, so only an error is logged.
            if (imageView == null && listener == null) {
                LogUtils.logError("GlideImageViewLoader",
                        "imageView and listener are BOTH null, nothing to do. (perform caching only?)");
            } else if (imageView == null) {
                // With no view, the bitmap goes only to the listener, with a null view.
                h_2.b(context).a(url).l().d().c().a(new BitmapLoadTarget(this, listener));
            } else {
                boolean hasPlaceholder = request.hasPlaceholder();
                boolean circleCrop = request.getCircleCrop();
                com.bumptech.glide.load.g<Bitmap>[] transformations = request.getTransformations();
                // Prepare ScaleType.
                ScaleType placeholderScaleType = hasPlaceholder ? imageView.getScaleType() : null;
                ScaleType scaleType = placeholderScaleType == null ? ScaleType.CENTER_INSIDE : placeholderScaleType;
                // Center crop is preserved only when a placeholder exists and the view is
                // CENTER_CROP.
                boolean isCenterCrop = ScaleType.CENTER_CROP.equals(placeholderScaleType);
                if (hasPlaceholder) {
                    imageView.setScaleType(scaleType);
                }
                // Cancel any pending requests.
                Object tag = imageView.getTag(R.id.tag_glide_viewtarget);
                // Only a target this loader stored earlier under the tag is cleared; any other tag
                // value is left alone.
                if (tag instanceof com.bumptech.glide.f.b.k) {
                    h_2.a(imageView);
                    h_2.a((com.bumptech.glide.f.b.k) tag);
                }
                // Prepare the target.
                if (listener == null) {
                    DrawableViewTarget target = new DrawableViewTarget(this, imageView, placeholderScaleType);
                    // Storing the target on the view lets the next call on the same view find and
                    // clear it.
                    imageView.setTag(R.id.tag_glide_viewtarget, target);

                    // A null context or a finishing Activity skips the load, but the target stays
                    // tagged on the view.
                    if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
                        com.bumptech.glide.c_2<String> requestCreator = h_2.b(context).a(url);
                        // A positive resource id wins; otherwise the placeholder drawable is used,
                        // even when it is null. The default of -1 falls through to the drawable.
                        if (request.getPlaceholderResId() > 0) {
                            requestCreator.a(request.getPlaceholderResId()).c();
                        } else {
                            requestCreator.a(request.getPlaceholderDrawable()).c();
                        }
                        // An error image is built only when there is both a positive id and
                        // transformations, and it gets the same transformations as the main image.
                        if (request.getErrorResId() > 0 && transformations != null) {
                            requestCreator.a(buildTransformedRequest(context, request.getErrorResId(), transformations)).c();
                        }

                        // Resize only when both sides are non-zero.
                        if (request.getWidth() != 0 && request.getHeight() != 0) {
                            requestCreator = requestCreator.a(request.getWidth(), request.getHeight());
                        }
                        // Only one shaping step applies, in this order: circle crop, then custom
                        // transformations, then center crop, then the fallback.
                        if (circleCrop) {
                            requestCreator.a(new com.bumptech.glide.load.resource.bitmap.d_2[]{new CircleCropTransform(context)});
                        } else if (transformations != null) {
                            requestCreator.a(transformations);
                        } else if (isCenterCrop) {
                            requestCreator = requestCreator.a();
                        } else {
                            requestCreator.e();
                        }

                        requestCreator.a(target);
                    }
                } else {
                    ListenerDrawableTarget target = new ListenerDrawableTarget(this, imageView, listener, placeholderScaleType);
                    imageView.setTag(R.id.tag_glide_viewtarget, target);

                    // Unlike the branch above, this one issues the load without checking the
                    // context or the Activity state.
                    com.bumptech.glide.a_2 requestCreator = h_2.b(context).a(url).l().c();
                    if (request.getPlaceholderResId() > 0) {
                        requestCreator.a(request.getPlaceholderResId());
                    } else {
                        requestCreator.a(request.getPlaceholderDrawable());
                    }
                    if (request.getErrorResId() > 0 && transformations != null) {
                        requestCreator.a(buildTransformedRequest(context, request.getErrorResId(), transformations));
                    }

                    // Here center crop is applied before the shaping step below, so it can combine
                    // with circle crop or transformations.
                    if (isCenterCrop) {
                        // preserve center crop.
                        requestCreator = requestCreator.a();
                    }
                    if (request.getWidth() != 0 && request.getHeight() != 0) {
                        requestCreator = requestCreator.a(request.getWidth(), request.getHeight());
                    }
                    if (circleCrop) {
                        requestCreator.a(new com.bumptech.glide.load.resource.bitmap.d_2[]{new CircleCropTransform(context)});
                    } else if (transformations != null) {
                        requestCreator.a(transformations);
                        LogUtils.logVerbose("GlideImageViewLoader", "transform");
                    } else {
                        requestCreator.d();
                    }

                    requestCreator.a(target);
                }
            }
        }
    }

    @Override
    public void loadResource(Context context, ImageView imageView, ImageRequest request, ImageLoadListener listener, int resourceId) {
        // The resource path has no error image, transformations or circle crop; only the
        // placeholder and size are applied.
        if (imageView == null && listener == null) {
            LogUtils.logError("GlideImageViewLoader",
                    "imageView and listener are BOTH null, nothing to do. (perform caching only?)");
        } else {
            com.bumptech.glide.a_2 requestCreator = h_2.b(context)
                    .a(Integer.valueOf(resourceId)).l().c().d();
            if (request.getPlaceholderResId() > 0) {
                requestCreator.a(request.getPlaceholderResId());
            } else {
                requestCreator.a(request.getPlaceholderDrawable());
            }
            if (request.getWidth() != 0 && request.getHeight() != 0) {
                requestCreator = requestCreator.a(request.getWidth(), request.getHeight());
            }
            // A null listener reaches here only with a non-null imageView, because of the check
            // above.
            if (listener == null) {
                requestCreator.a(imageView);
            } else {
                // imageView may be null here; the listener still gets the callbacks.
                requestCreator.a(new ListenerBitmapTarget(this, imageView, listener));
            }
        }
    }

    /**
     * A null scale type leaves the view as it is; the setter runs only on a change.
     */
    final void applyScaleType(ImageView imageView, ScaleType scaleType) {
        if (scaleType != null && !scaleType.equals(imageView.getScaleType())) {
            imageView.setScaleType(scaleType);
        }
    }

    /**
     * Builds a request for the error resource that carries the same transformations as the main
     * image.
     */
    private com.bumptech.glide.c_2<Integer> buildTransformedRequest(Context context,
                                               int resourceId, com.bumptech.glide.load.g<Bitmap>[] transformations) {
        return h_2.b(context).a(Integer.valueOf(resourceId)).a(transformations);
    }
}
