package com.dalverex.h2.revamp.fragment.diaries;

import android.view.ViewTreeObserver;

class ViewSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final DiaryEntryOptionsFragment fragment;

    ViewSizeListener(DiaryEntryOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Get the dimension of the view
        fragment.viewWidth = fragment.photoExpandView.getWidth();
        fragment.viewHeight = fragment.photoExpandView.getHeight();
        // viewWidth and viewHeight take the expanded view's size, not the bitmap's. The matrix
        // is recomputed on each layout pass while this listener stays registered.
        fragment.updateImageMatrix();
    }
}
