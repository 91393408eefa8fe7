/*
 * Routes a debounced tap on the picture-preview back control to the fragment's backToCamera with
 * the tapped view. Butterknife ignores further taps until it re-enables clicking.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PicturePreviewBackClickListener extends DebouncingOnClickListener {
    final PicturePreviewFragment_ViewBinding binding;
    final PicturePreviewFragment fragment;

    PicturePreviewBackClickListener(PicturePreviewFragment_ViewBinding binding, PicturePreviewFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.backToCamera(view);
    }
}
