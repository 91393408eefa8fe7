/*
 * Global-layout callback that copies the expanded photo view's current width and height onto the
 * chat fragment, then recomputes the photo matrix.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.ViewTreeObserver;

class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatFragment fragment;

    LayoutSizeListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Record image view dimensions
        fragment.viewWidth = fragment.photoExpand.getWidth();
        // Both sizes are stored before updatePhotoMatrix runs, so it works from this layout pass.
        fragment.viewHeight = fragment.photoExpand.getHeight();
        // Update image matrix
        fragment.updatePhotoMatrix();
    }
}
