/*
 * Binds the edit-weight fragment's layout views to its fields. The constructor looks up each view
 * by id and checks its type, and unbind clears those fields again. unbind may run once per
 * binding; a second call throws because the target has already been released.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomEditText;
import com.evvezo.cn.android.h2syncapp.R;

public class EditWeightFragment_ViewBinding implements Unbinder {
  private EditWeightFragment target;

  public EditWeightFragment_ViewBinding(EditWeightFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the inflated layout or the view has a
    // different type; the quoted field name is used in that failure message.
    target.mWeightValueLayout = Utils.findRequiredViewAsType(source, R.id.weight_value_layout, "field 'mWeightValueLayout'", LinearLayout.class);
    target.weightEditText = Utils.findRequiredViewAsType(source, R.id.weight_value_edit_text, "field 'weightEditText'", CustomEditText.class);
    target.bodyFatEditText = Utils.findRequiredViewAsType(source, R.id.body_fat_value_edit_text, "field 'bodyFatEditText'", CustomEditText.class);
    target.mBodyFatValueLayout = Utils.findRequiredViewAsType(source, R.id.body_fat_value_layout, "field 'mBodyFatValueLayout'", LinearLayout.class);
    target.weightUnitText = Utils.findRequiredViewAsType(source, R.id.weight_unit, "field 'weightUnitText'", TextView.class);
  }

  @Override
  public void unbind() {
    EditWeightFragment target = this.target;
    // The target reference is the only marker of whether bindings are live, so a repeated unbind
    // is detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled after the target is released so the fragment no longer holds the
    // destroyed view hierarchy.
    target.mWeightValueLayout = null;
    target.weightEditText = null;
    target.bodyFatEditText = null;
    target.mBodyFatValueLayout = null;
    target.weightUnitText = null;
  }
}
