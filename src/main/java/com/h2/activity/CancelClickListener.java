/*
 * Forwards a debounced click to the camera activity's cancel handler; the view binding is held
 * alongside the activity but is not used when handling the click.
 */
package com.h2.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
    final CameraActivity_ViewBinding binding;
    final CameraActivity activity;

    CancelClickListener(CameraActivity_ViewBinding binding, CameraActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onCancelClick(view);
    }
}
