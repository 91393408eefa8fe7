/*
 * Wires EditItemFragment to its inflated layout through ButterKnife. The constructor looks up each
 * required view in the source view and stores it in a field of the target, and unbind clears those
 * fields again. The two halves must stay symmetric: any field assigned in the constructor and not
 * nulled in unbind keeps its view reachable from the fragment.
 */
package com.h2.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class EditItemFragment_ViewBinding implements Unbinder {
  private EditItemFragment target;

  public EditItemFragment_ViewBinding(EditItemFragment target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException when the id is absent from source, and the
    // quoted text names the field in that error. The AsType variants also fail when the found view
    // is not of the given class.
    target.mBackView = Utils.findRequiredView(source, R.id.layout_back, "field 'mBackView'");
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'mTitleView'", TextView.class);
    target.mLeft2ImageButton = Utils.findRequiredViewAsType(source, R.id.btn_left_2, "field 'mLeft2ImageButton'", ImageButton.class);
    target.mLeft1ImageButton = Utils.findRequiredViewAsType(source, R.id.btn_left_1, "field 'mLeft1ImageButton'", ImageButton.class);
    target.mFieldTitleView1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'mFieldTitleView1'", TextView.class);
    target.mEditText1 = Utils.findRequiredViewAsType(source, R.id.et_edit_1, "field 'mEditText1'", EditText.class);
    target.mItem2 = Utils.findRequiredView(source, R.id.item_2, "field 'mItem2'");
    target.mFieldTitleView2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'mFieldTitleView2'", TextView.class);
    target.mEditText2 = Utils.findRequiredViewAsType(source, R.id.et_edit_2, "field 'mEditText2'", EditText.class);
  }

  @Override
  public void unbind() {
    EditItemFragment target = this.target;
    // A second unbind call stops here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackView = null;
    target.mTitleView = null;
    target.mLeft2ImageButton = null;
    target.mLeft1ImageButton = null;
    target.mFieldTitleView1 = null;
    target.mEditText1 = null;
    target.mItem2 = null;
    target.mFieldTitleView2 = null;
    target.mEditText2 = null;
  }
}
