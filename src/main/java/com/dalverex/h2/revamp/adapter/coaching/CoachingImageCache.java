/*
 * A Volley image cache that keeps nothing: getBitmap always returns null, so every lookup misses,
 * and putBitmap discards the bitmap it receives.
 */
package com.dalverex.h2.revamp.adapter.coaching;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

class CoachingImageCache implements ImageLoader.ImageCache {

    final CoachingListAdapter.ViewHolder holder;
    CoachingImageCache(CoachingListAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return null;
    }

    @Override
    public void putBitmap(String s, Bitmap bitmap) {

    }
}
