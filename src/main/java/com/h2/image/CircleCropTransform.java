/*
 * Glide bitmap transformation that takes the largest centred square of the source and paints it as
 * an anti-aliased circle onto a size-by-size ARGB_8888 bitmap. That bitmap comes from the pool
 * when one is available. The requested output width and height are not used, so the result's side
 * equals the source's shorter edge.
 */
package com.h2.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

class CircleCropTransform extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    public CircleCropTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }

        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // The offsets centre the square. For example, a 300x200 source gives size 200, x = 50 and
        // y = 0.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);

        // A pooled bitmap of the same size and config is reused when the pool has one; a null
        // result means a fresh bitmap must be allocated.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP tiling never shows, because a circle centred at (r, r) with radius r stays inside
        // the square.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        // The class name serves as the cache id, so every instance counts as the same
        // transformation when Glide keys its cache.
        return getClass().getName();
    }
}
