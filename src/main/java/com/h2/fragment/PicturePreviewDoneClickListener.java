/*
 * Routes a debounced tap on the picture-preview done control to the fragment's donePreview with
 * the tapped view. Butterknife ignores further taps until it re-enables clicking.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PicturePreviewDoneClickListener extends DebouncingOnClickListener {
    final PicturePreviewFragment_ViewBinding binding;
    final PicturePreviewFragment fragment;

    PicturePreviewDoneClickListener(PicturePreviewFragment_ViewBinding binding, PicturePreviewFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.donePreview(view);
    }
}
