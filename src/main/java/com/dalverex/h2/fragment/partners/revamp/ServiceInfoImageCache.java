/*
 * Image cache for Volley's ImageLoader that stores nothing: putBitmap discards each bitmap and
 * getBitmap always returns null, so every lookup misses.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

class ServiceInfoImageCache implements ImageLoader.ImageCache {
    final ServiceInfoFragment fragment;

    ServiceInfoImageCache(ServiceInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Bitmap getBitmap(String key) {
        return null;
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
    }
}
