/*
 * Connects a CustomActionBar's view fields to the children of a given source view, and later
 * releases them. The constructor finds each child by its resource ID and writes it straight into a
 * field of the target, casting it where a specific widget type is needed. unbind reverses this by
 * setting every field it filled back to null. Each call is meant to happen once, in that order,
 * because unbind refuses to run a second time.
 */
package com.dalverex.h2.customview;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class CustomActionBar_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs; a null value afterwards marks the binding as cleared.
   */
  private CustomActionBar target;

  public CustomActionBar_ViewBinding(CustomActionBar target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the ID is absent from source,
    // so a layout missing any of these children cannot be bound at all.
    target.mViewBackButton = Utils.findRequiredView(source, R.id.view_back_button, "field 'mViewBackButton'");
    target.mFakeSpace = Utils.findRequiredViewAsType(source, R.id.fake_space, "field 'mFakeSpace'", TextView.class);
    target.mViewTitle = Utils.findRequiredView(source, R.id.view_title, "field 'mViewTitle'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mCenterTitle = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'mCenterTitle'", TextView.class);
    target.mRightTextView = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'mRightTextView'", TextView.class);
    target.mRightButton = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mRightButton'", ImageButton.class);
    target.mRightButton2 = Utils.findRequiredViewAsType(source, R.id.btn_right2, "field 'mRightButton2'", ImageButton.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackButton'", ImageView.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo_img, "field 'mLogo'", ImageView.class);
    target.mAlertButton = Utils.findRequiredViewAsType(source, R.id.btn_alert, "field 'mAlertButton'", ImageButton.class);
    target.mInfoButton = Utils.findRequiredViewAsType(source, R.id.btn_info, "field 'mInfoButton'", ImageButton.class);
    target.mFilterText = Utils.findRequiredViewAsType(source, R.id.filter_text, "field 'mFilterText'", TextView.class);
    target.mRightButtonLayout = Utils.findRequiredViewAsType(source, R.id.right_button_layout, "field 'mRightButtonLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before the views are cleared, so a second call
    // reaches the exception instead of repeating the work.
    CustomActionBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewBackButton = null;
    target.mFakeSpace = null;
    target.mViewTitle = null;
    target.mTitle = null;
    target.mCenterTitle = null;
    target.mRightTextView = null;
    target.mRightButton = null;
    target.mRightButton2 = null;
    target.mBackButton = null;
    target.mLogo = null;
    target.mAlertButton = null;
    target.mInfoButton = null;
    target.mFilterText = null;
    target.mRightButtonLayout = null;
  }
}
