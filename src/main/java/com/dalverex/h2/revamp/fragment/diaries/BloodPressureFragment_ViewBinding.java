/*
 * Assigns each of BloodPressureFragment's seven bound fields from the inflated layout and clears
 * them again in unbind. Every lookup is required, so a layout missing any of these ids fails at
 * bind time with a message naming the field. No click handlers are wired here; the fragment sets
 * its own listeners in onActivityCreated.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.customview.CustomH2Keyboard;
import com.evvezo.cn.android.h2syncapp.R;

public class BloodPressureFragment_ViewBinding implements Unbinder {
  private BloodPressureFragment target;

  public BloodPressureFragment_ViewBinding(BloodPressureFragment target, View source) {
    this.target = target;

    target.systolicEditText = Utils.findRequiredViewAsType(source, R.id.systolic_value_edit, "field 'systolicEditText'", CustomEditText.class);
    target.systolicLayout = Utils.findRequiredViewAsType(source, R.id.systolic_layout, "field 'systolicLayout'", LinearLayout.class);
    target.diastolicValueEdit = Utils.findRequiredViewAsType(source, R.id.diastolic_value_edit, "field 'diastolicValueEdit'", CustomEditText.class);
    target.diastolicLayout = Utils.findRequiredViewAsType(source, R.id.diastolic_layout, "field 'diastolicLayout'", LinearLayout.class);
    target.pulseValueEdit = Utils.findRequiredViewAsType(source, R.id.pulse_value_edit, "field 'pulseValueEdit'", CustomEditText.class);
    target.pulseLayout = Utils.findRequiredViewAsType(source, R.id.pulse_layout, "field 'pulseLayout'", LinearLayout.class);
    target.customH2Keyboard = Utils.findRequiredViewAsType(source, R.id.h2_custom_keyboard, "field 'customH2Keyboard'", CustomH2Keyboard.class);
  }

  @Override
  public void unbind() {
    BloodPressureFragment target = this.target;
    // A second unbind call throws rather than repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view tree it was bound to.
    target.systolicEditText = null;
    target.systolicLayout = null;
    target.diastolicValueEdit = null;
    target.diastolicLayout = null;
    target.pulseValueEdit = null;
    target.pulseLayout = null;
    target.customH2Keyboard = null;
  }
}
