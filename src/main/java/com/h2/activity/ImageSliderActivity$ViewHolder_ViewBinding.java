/*
 * Binds the eleven views of one image-slider page into an ImageSliderActivity.ViewHolder and
 * clears them again. The constructor looks up each view by resource id in the source view and
 * assigns it to the matching holder field, so it must run before the holder reads any of them.
 * unbind then nulls every field and may run only once per binding.
 */
package com.h2.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class ImageSliderActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, and that null is how a repeated unbind is
   * detected.
   */
  private ImageSliderActivity.ViewHolder target;

  public ImageSliderActivity$ViewHolder_ViewBinding(ImageSliderActivity.ViewHolder target,
      View source) {
    this.target = target;

    // Butterknife throws when a required id is missing from source or the view is not of the given
    // class; the quoted field name is used only in that error message.
    target.reportTextView = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'reportTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    target.closeImageView = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'closeImageView'", ImageView.class);
    target.deleteImageView = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'deleteImageView'", ImageView.class);
    target.separatorImageView = Utils.findRequiredViewAsType(source, R.id.iv_separator, "field 'separatorImageView'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.layout_status, "field 'statusLayout'", LinearLayout.class);
    target.bgIconImageView = Utils.findRequiredViewAsType(source, R.id.iv_bg_icon, "field 'bgIconImageView'", ImageView.class);
    target.bgAmountTextView = Utils.findRequiredViewAsType(source, R.id.tv_bg_amount, "field 'bgAmountTextView'", TextView.class);
    target.bgProgressTextView = Utils.findRequiredViewAsType(source, R.id.tv_bg_progress, "field 'bgProgressTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageSliderActivity.ViewHolder target = this.target;
    // The reference is read and cleared before the fields, so a second unbind fails at once
    // instead of clearing a holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportTextView = null;
    target.titleTextView = null;
    target.closeImageView = null;
    target.deleteImageView = null;
    target.separatorImageView = null;
    target.imageView = null;
    target.progressBar = null;
    target.statusLayout = null;
    target.bgIconImageView = null;
    target.bgAmountTextView = null;
    target.bgProgressTextView = null;
  }
}
