/*
 * Connects a PicturePreviewFragment to its two toolbar text views and its photo view, and attaches
 * a click listener to each toolbar view. Both toolbar views are kept here, so unbind can drop
 * their listeners after clearing the fragment's fields. unbind may run only once.
 */
package com.h2.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.evvezo.cn.android.h2syncapp.R;

public class PicturePreviewFragment_ViewBinding implements Unbinder {
    private PicturePreviewFragment target;

    private View cameraView;
    private View doneView;

    public PicturePreviewFragment_ViewBinding(final PicturePreviewFragment target, View source) {
        this.target = target;

        View view;
        // Each toolbar view is looked up untyped, cast to TextView for the field, then reused for
        // the listener. A missing id or a wrong view type makes Utils throw.
        view = Utils.findRequiredView(source, R.id.tv_left, "field 'mToolbarCamera' and method 'backToCamera'");
        target.mToolbarCamera = Utils.castView(view, R.id.tv_left, "field 'mToolbarCamera'", TextView.class);
        cameraView = view;
        view.setOnClickListener(new PicturePreviewBackClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'mToolbarDone' and method 'donePreview'");
        target.mToolbarDone = Utils.castView(view, R.id.tv_right, "field 'mToolbarDone'", TextView.class);
        doneView = view;
        view.setOnClickListener(new PicturePreviewDoneClickListener(this, target));
        target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
    }

    @Override
    public void unbind() {
        PicturePreviewFragment target = this.target;
        // The first call clears target, so any later unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarCamera = null;
        target.mToolbarDone = null;
        target.mPhotoView = null;

        cameraView.setOnClickListener(null);
        cameraView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
