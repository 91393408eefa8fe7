/*
 * Binds a CustomCreditCardField's seven view fields to the child views with matching ids in a
 * source view, and sets them back to null on unbind.
 */
package com.dalverex.h2.customview.coaching;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomEditText;
import com.evvezo.cn.android.h2syncapp.R;

public class CustomCreditCardField_ViewBinding implements Unbinder {
  private CustomCreditCardField target;

  /**
   * Instantiates a new custom credit card field_ view binding.
   *
   * @param target the target
   * @param source the source
   */
  public CustomCreditCardField_ViewBinding(CustomCreditCardField target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType fails if the id is absent or the view has
    // another type, and the quoted field name goes into that error.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'mTitleTextView'", TextView.class);
    target.mDataEditText = Utils.findRequiredViewAsType(source, R.id.edittext_data, "field 'mDataEditText'", CustomEditText.class);
    target.mRightButton = Utils.findRequiredViewAsType(source, R.id.layout_right_button, "field 'mRightButton'", RelativeLayout.class);
    target.mRightButtonTextView = Utils.findRequiredViewAsType(source, R.id.textview_right_button, "field 'mRightButtonTextView'", TextView.class);
    target.mToLeftOfImgTextView = Utils.findRequiredViewAsType(source, R.id.textview_to_left_of_img_button, "field 'mToLeftOfImgTextView'", TextView.class);
    target.mRightButtonImageView = Utils.findRequiredViewAsType(source, R.id.img_right_button, "field 'mRightButtonImageView'", ImageView.class);
    // The border only needs to be a View, so it is looked up without a type check.
    target.mBorder = Utils.findRequiredView(source, R.id.border, "field 'mBorder'");
  }

  /* (non-Javadoc)
   * @see butterknife.Unbinder#unbind()
   */
  @Override
  public void unbind() {
    CustomCreditCardField target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the view references held through the target.
    target.mTitleTextView = null;
    target.mDataEditText = null;
    target.mRightButton = null;
    target.mRightButtonTextView = null;
    target.mToLeftOfImgTextView = null;
    target.mRightButtonImageView = null;
    target.mBorder = null;
  }
}
