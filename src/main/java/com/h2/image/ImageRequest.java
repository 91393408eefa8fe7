/*
 * Mutable, chainable description of one image load: source URL or resource id, placeholder, error
 * image, size, circle crop and bitmap transformations. Each setter returns this so calls chain.
 * The into overloads hand the request to the ImageLoader that ImageLoaderManager's session
 * returns, and that loader reads every value back through the getters. The request is passed along
 * by reference.
 */
package com.h2.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.h2.ImageLoaderManager;
import com.h2.util.LogUtils;

/**
 * The image request use to hold all built-in library information.
 */
public class ImageRequest {

    protected String url;
    /**
     * 0 means no resource; ImageLoader.load reads this only when the URL is empty.
     */
    protected int resourceId = 0;
    /**
     * -1 marks an unset placeholder id, and loaders treat any value not above 0 as unset, yet
     * hasPlaceholder still reports true for -1.
     */
    protected int placeholderResId = -1;
    /**
     * -1 means no error image; GlideImageLoader uses it only when it is positive and
     * transformations are also set.
     */
    protected int errorResId = -1;
    protected Drawable placeholderDrawable = null;

    // width, height for resize
    protected int width = 0;
    /**
     * Loaders resize only when both width and height are non-zero; the default 0 keeps the
     * loader's own sizing.
     */
    protected int height = 0;

    /**
     * Set only by circleCrop, and nothing on this class sets it back to false.
     */
    private boolean circleCrop = false;

    // transformations
    private com.bumptech.glide.load.Transformation<Bitmap>[] transformations;

    public ImageRequest(){

    }

    /**
     * Stores the URL as given, even if it is empty; ImageLoader.fromUrl avoids this constructor
     * for empty strings.
     */
    public ImageRequest(String url){
        setUrl(url);
    }

    public ImageRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public ImageRequest setResourceId(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public ImageRequest placeholder(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    public ImageRequest setErrorResId(int resId) {
        this.errorResId = resId;
        return this;
    }

    /**
     * Set additional placeholder
     */
    public ImageRequest placeholder(Drawable drawable) {
        this.placeholderDrawable = drawable;
        return this;
    }

    /**
     * Sets the id to 0 rather than -1; only that value, with the drawable also null, makes
     * hasPlaceholder false.
     */
    public ImageRequest clearPlaceholder(){
        this.placeholderResId = 0;
        this.placeholderDrawable = null;
        return this;
    }

    /**
     * Specify whether the destination image will be cropped down to a circle
     */
    public ImageRequest circleCrop() {
        circleCrop = true;
        return this;
    }

    /**
     * You can apply any transformation to make the image before rendering it in the ImageView.
     */
    public ImageRequest setTransformations(com.bumptech.glide.load.Transformation<Bitmap> ...transformations) {
        // The varargs array is kept as passed; loaders apply it only when circle crop is off.
        this.transformations = transformations;
        return this;
    }

    /**
     * Into.
     *
     * @param imageView The {@link ImageView} the result Drawable will be loaded into.
     */
    public void into(ImageView imageView) {
        // A null view or a view without a context ends the call silently.
        if (imageView == null || imageView.getContext() == null) {
            return;
        }

        // The loader is looked up on every call, so the session's current loader is used; if it is
        // null, the call only logs a warning.
        ImageLoader imageLoader = ImageLoaderManager.getInstance().getSession();
        if (imageLoader != null) {
            imageLoader.load(
                    imageView.getContext()
                    , imageView
                    , this
                    , null
            );
        } else {
            LogUtils.logWarning("ImageViewLoader", "The imageLoader hasn't been initialized yet. " +
                    "Call #setImageViewLoader first.");
        }
    }

    /**
     * Into with listener.
     *
     * @param imageView                    The {@link ImageView} the result Drawable will be loaded
     * @param imageLoadListener the image load listener
     */
    public void into(ImageView imageView, ImageLoadListener imageLoadListener) {
        // This overload also returns silently when the listener is null, so a load without a
        // listener must use into(ImageView).
        if (imageLoadListener == null || imageView == null || imageView.getContext() == null) {
            return;
        }

        ImageLoader imageLoader = ImageLoaderManager.getInstance().getSession();
        if (imageLoader != null) {
            imageLoader.load(
                    imageView.getContext()
                    , imageView
                    , this
                    , imageLoadListener
            );
        } else {
            LogUtils.logWarning("ImageViewLoader", "The imageLoader hasn't been initialized yet. " +
                    "Call #setImageViewLoader first.");
        }
    }

    public String getUrl(){
        return url;
    }


    public int getResourceId() {
        return resourceId;
    }

    public int getPlaceholderResId(){
        return placeholderResId;
    }

    public int getErrorResId(){
        return errorResId;
    }

    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public int getWidth(){
        return width;
    }

    public int getHeight(){
        return height;
    }

    public boolean getCircleCrop(){
        return circleCrop;
    }

    /**
     * True when the id is anything but 0 or a drawable is set, so the default -1 counts as a
     * placeholder. GlideImageLoader relies on this to keep the view's scale type.
     */
    public boolean hasPlaceholder() {
        return getPlaceholderResId() != 0 || getPlaceholderDrawable() != null;
    }

    public com.bumptech.glide.load.Transformation<Bitmap>[] getTransformations(){
        return transformations;
    }

}
