/*
 * Connects CameraActivity's views and click handlers by resource id. The constructor finds the
 * camera view and three clickable views under source, stores the camera view in the activity's
 * field, and sends each click to the matching activity method. It keeps the clickable views so
 * unbind can remove their listeners and clear every reference to the activity.
 */
package com.h2.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.cameraview.CameraView;
import com.evvezo.cn.android.h2syncapp.R;

public class CameraActivity_ViewBinding implements Unbinder {
    private CameraActivity target;

    private View takePictureView;
    private View hintView;
    private View cancelView;

    public CameraActivity_ViewBinding(final CameraActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing or the view is not a CameraView, and the
        // quoted text names the field in the message.
        target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'mCameraView'", CameraView.class);
        view = Utils.findRequiredView(source, R.id.take_picture_layout, "method 'takePicture'");
        takePictureView = view;
        // DebouncingOnClickListener collapses rapid repeated taps, so a burst of taps does not
        // call takePicture once for each tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takePicture(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_hint, "method 'onHintClick'");
        hintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHintClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onCancelClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CameraActivity target = this.target;
        // A second unbind throws; the target is cleared first so a repeat call is caught.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCameraView = null;

        // Removing the listeners means the views no longer hold the activity through their click
        // handlers.
        takePictureView.setOnClickListener(null);
        takePictureView = null;
        hintView.setOnClickListener(null);
        hintView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
