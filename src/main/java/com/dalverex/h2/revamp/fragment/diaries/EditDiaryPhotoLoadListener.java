/*
 * Keeps the edit fragment's progress bar and photo state in step with image loading. The spinner
 * is shown only when a load is cleared, and it is hidden when a load starts, finishes or fails. A
 * successful bitmap records its size and turns on pinch/drag zooming.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.h2.image.ImageLoadListener;

/*package*/ class EditDiaryPhotoLoadListener implements ImageLoadListener
{
    private final EditDiaryFragment fragment;

    /*package*/ EditDiaryPhotoLoadListener(EditDiaryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onLoadCleared(final View view, final Drawable drawable)
    {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBitmapLoaded(final View view, final Bitmap bitmap)
    {
        fragment.progressBar.setVisibility(View.GONE);
        if (bitmap != null)
        {
            // The size is stored before the touch listener is attached, so the zoom code has the
            // bitmap's size from the first touch.
            fragment.imageWidth = bitmap.getWidth();
            fragment.imageHeightScaled = bitmap.getHeight();
            // A null bitmap leaves the view without a zoom listener. A new listener is attached on
            // each successful load.
            view.setOnTouchListener(new PhotoZoomTouchListener(fragment));
        }
    }

    @Override
    public void onLoadFailed(final View view, final Drawable drawable)
    {
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadStarted(final View view, final Drawable drawable)
    {
        fragment.progressBar.setVisibility(View.GONE);
    }
}
