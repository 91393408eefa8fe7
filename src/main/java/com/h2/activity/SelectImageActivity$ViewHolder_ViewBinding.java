/*
 * Binds one photo grid cell's holder. It finds the photo and selection-mark image views in the
 * cell, routes the photo's clicks through a listener that can reach the holder, and unbind undoes
 * both steps.
 */
package com.h2.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class SelectImageActivity$ViewHolder_ViewBinding implements Unbinder {
  private SelectImageActivity.ViewHolder target;

  private View photoView;

  public SelectImageActivity$ViewHolder_ViewBinding(final SelectImageActivity.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type. The photo view is
    // also kept in photoView so that unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mImageView' and method 'onClick'");
    target.mImageView = Utils.castView(view, R.id.iv_photo, "field 'mImageView'", ImageView.class);
    photoView = view;
    view.setOnClickListener(new ViewHolderClickListener(this, target));
    target.mSelectedImageView = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'mSelectedImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectImageActivity.ViewHolder target = this.target;
    // unbind works only once. A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mSelectedImageView = null;

    photoView.setOnClickListener(null);
    photoView = null;
  }
}
