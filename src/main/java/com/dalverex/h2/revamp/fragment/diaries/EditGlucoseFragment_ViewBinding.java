package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomEditText;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * Fills EditGlucoseFragment's edit text and unit label from the inflated view by id, and clears
 * both fields on unbind.
 */
public class EditGlucoseFragment_ViewBinding implements Unbinder {
  private EditGlucoseFragment target;

  public EditGlucoseFragment_ViewBinding(EditGlucoseFragment target, View source) {
    this.target = target;

    target.glucoseEditText = Utils.findRequiredViewAsType(source, R.id.glucose_value_edit_text, "field 'glucoseEditText'", CustomEditText.class);
    target.glucoseUnit = Utils.findRequiredViewAsType(source, R.id.glucose_unit, "field 'glucoseUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    EditGlucoseFragment target = this.target;
    // Unbinding twice throws, because target is nulled on the first call before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.glucoseEditText = null;
    target.glucoseUnit = null;
  }
}
