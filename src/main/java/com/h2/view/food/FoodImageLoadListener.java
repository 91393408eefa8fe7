/*
 * Passes image load states in the custom food editor to the fragment's progress dialog. A cleared
 * load shows the dialog with showWithTimeout(false). A started, loaded or failed load dismisses
 * it. Each case does nothing when the fragment has no dialog.
 */
package com.h2.view.food;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.h2.image.ImageLoadListener;

class FoodImageLoadListener implements ImageLoadListener {
    final EditCustomFoodFragment fragment;

    FoodImageLoadListener(EditCustomFoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadCleared(View imageView, Drawable drawable) {
        if (fragment.progressDialog != null) {

            fragment.progressDialog.showWithTimeout(false);
        }
    }

    @Override
    public void onBitmapLoaded(View imageView, Bitmap bitmap) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismissDialog();
        }
    }

    @Override
    public void onLoadFailed(View imageView, Drawable drawable) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismissDialog();
        }
    }

    @Override
    public void onLoadStarted(View imageView, Drawable drawable) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismissDialog();
        }
    }
}
