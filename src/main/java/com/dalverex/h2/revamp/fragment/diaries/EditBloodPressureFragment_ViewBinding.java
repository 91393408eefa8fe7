/*
 * Assigns the fragment's three edit-text fields by looking up their ids in the given source view,
 * and sets them back to null on unbind. A missing view or a wrong view type makes the lookup
 * throw, naming the quoted field.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomEditText;
import com.evvezo.cn.android.h2syncapp.R;

public class EditBloodPressureFragment_ViewBinding implements Unbinder {
  private EditBloodPressureFragment target;

  public EditBloodPressureFragment_ViewBinding(EditBloodPressureFragment target, View source) {
    this.target = target;

    target.systolicEditText = Utils.findRequiredViewAsType(source, R.id.systolic_value_edit_text, "field 'systolicEditText'", CustomEditText.class);
    target.diastolicEditText = Utils.findRequiredViewAsType(source, R.id.diastolic_value_edit_text, "field 'diastolicEditText'", CustomEditText.class);
    target.pulseEditText = Utils.findRequiredViewAsType(source, R.id.pulse_value_edit_text, "field 'pulseEditText'", CustomEditText.class);
  }

  @Override
  public void unbind() {
    EditBloodPressureFragment target = this.target;
    // target is nulled by the first unbind, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.systolicEditText = null;
    target.diastolicEditText = null;
    target.pulseEditText = null;
  }
}
