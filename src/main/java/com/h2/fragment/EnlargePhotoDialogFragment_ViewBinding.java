/*
 * Binds the four layout fields of EnlargePhotoDialogFragment and routes taps on the close and
 * delete buttons to its onClick, which switches on the clicked view's id. The two buttons are not
 * fragment fields, so this class keeps them privately for unbind to remove their listeners.
 */
package com.h2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class EnlargePhotoDialogFragment_ViewBinding implements Unbinder {
  private EnlargePhotoDialogFragment target;

  private View viewClosePhoto;

  private View viewPhotoDelete;

  public EnlargePhotoDialogFragment_ViewBinding(final EnlargePhotoDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.closeDialogLayout = Utils.findRequiredViewAsType(source, R.id.popup_photo, "field 'closeDialogLayout'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.photoExpandImageView = Utils.findRequiredViewAsType(source, R.id.photo_expand, "field 'photoExpandImageView'", ImageView.class);
    target.photoDeleteLayout = Utils.findRequiredViewAsType(source, R.id.photoDelete_layout, "field 'photoDeleteLayout'", RelativeLayout.class);
    // The description mentions only the method, since no field receives this view. A missing id
    // still throws IllegalStateException.
    view = Utils.findRequiredView(source, R.id.close_photo, "method 'onClick'");
    viewClosePhoto = view;
    // The debouncing listener ignores a second tap that follows too quickly, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.photoDelete, "method 'onClick'");
    viewPhotoDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    EnlargePhotoDialogFragment target = this.target;
    // A repeat call throws here before any listener field is touched. target is cleared first so
    // the guard holds for every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeDialogLayout = null;
    target.mProgressBar = null;
    target.photoExpandImageView = null;
    target.photoDeleteLayout = null;

    // Detaching each listener drops the fragment reference it captured, and nulling the field
    // drops this object's hold on the button.
    viewClosePhoto.setOnClickListener(null);
    viewClosePhoto = null;
    viewPhotoDelete.setOnClickListener(null);
    viewPhotoDelete = null;
  }
}
