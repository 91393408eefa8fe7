package com.h2.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * if you need to add you image loader for some activity.
 * create sub class of {@link ImageLoader}
 */

public abstract class ImageLoader {

    /**
     * From url.
     *
     * @param url     the url
     * @return the request
     */
    public static ImageRequest fromUrl(String url) {
        // A null or empty url gives a request with no url, which load then sends down the resource
        // path with resource id 0.
        if (!TextUtils.isEmpty(url)) {
            return new ImageRequest(url);
        }

        return new ImageRequest();
    }

    /**
     * From resource.
     *
     * @param id      the id
     * @return the request
     */
    public static ImageRequest fromResource(int id) {
        return new ImageRequest().setResourceId(id);
    }

    /**
     * this will load that url into specifically imageLoader
     * that you have been defined.
     *
     * @param context     context use for some image loading library.
     * @param imageView   view that will be show the image.
     * @param imageRequiest request that will hold all information about this imageView.
     * @param imageLoadListener listener of loading image.
     */
    public void load(Context context
            , ImageView imageView
            , ImageRequest imageRequiest
            , ImageLoadListener imageLoadListener) {
        // An empty url means a resource load, even when no resource id was set.
        if (TextUtils.isEmpty(imageRequiest.getUrl())) {
            loadResource(context, imageView, imageRequiest, imageLoadListener, imageRequiest.getResourceId());
        } else {
            loadUrl(context, imageView, imageRequiest, imageLoadListener, imageRequiest.getUrl());
        }
    }

    public abstract void loadUrl(Context context
                , ImageView imageView
                , ImageRequest imageRequiest
                , ImageLoadListener imageLoadListener
                , String url);

    /**
     * The default applies the resource directly. imageView must be non-null, and the request and
     * listener are ignored.
     */
    public void loadResource(Context context
            , ImageView imageView
            , ImageRequest imageRequiest
            , ImageLoadListener imageLoadListener
            , int resId) {
        imageView.setImageResource(resId);
    }
}
