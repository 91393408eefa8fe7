/*
 * Binds the sixteen view fields of TargetRangeExplanationFragment to its layout for ButterKnife
 * and clears them again. The constructor looks up each id in source and checks the view's type,
 * throwing if a view is missing or of another type. unbind nulls every field and can succeed only
 * once.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class TargetRangeExplanationFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind and null afterwards, which is how a second unbind is detected.
   */
  private TargetRangeExplanationFragment fragment;

  public TargetRangeExplanationFragment_ViewBinding(TargetRangeExplanationFragment target,
                                                    View source) {
    this.fragment = target;

    // The description string names the field in the error thrown when the id is absent or the view
    // is of another type. No listeners are attached, so nothing but the fragment reference is kept
    // here.
    target.lowText = Utils.findRequiredViewAsType(source, R.id.low_value, "field 'lowText'", TextView.class);
    target.normalText = Utils.findRequiredViewAsType(source, R.id.normal_value, "field 'normalText'", TextView.class);
    target.highText = Utils.findRequiredViewAsType(source, R.id.high_value, "field 'highText'", TextView.class);
    // The three blood pressure rows are bound as LinearLayout. setupBloodPressureContent toggles
    // their visibility to show the paired values.
    target.lowBpLayout = Utils.findRequiredViewAsType(source, R.id.low_blood_pressure_layout, "field 'lowBpLayout'", LinearLayout.class);
    target.normalBpLayout = Utils.findRequiredViewAsType(source, R.id.normal_blood_pressure_layout, "field 'normalBpLayout'", LinearLayout.class);
    target.highBpLayout = Utils.findRequiredViewAsType(source, R.id.high_blood_pressure_layout, "field 'highBpLayout'", LinearLayout.class);
    target.lowSystolicText = Utils.findRequiredViewAsType(source, R.id.low_systolic_value, "field 'lowSystolicText'", TextView.class);
    target.lowDiastolicText = Utils.findRequiredViewAsType(source, R.id.low_diastolic_value, "field 'lowDiastolicText'", TextView.class);
    target.normalSystolicText = Utils.findRequiredViewAsType(source, R.id.normal_systolic_value, "field 'normalSystolicText'", TextView.class);
    target.normalDiastolicText = Utils.findRequiredViewAsType(source, R.id.normal_diastolic_value, "field 'normalDiastolicText'", TextView.class);
    target.highSystolicText = Utils.findRequiredViewAsType(source, R.id.high_systolic_value, "field 'highSystolicText'", TextView.class);
    target.highDiastolicText = Utils.findRequiredViewAsType(source, R.id.high_diastolic_value, "field 'highDiastolicText'", TextView.class);
    target.lowUnitText = Utils.findRequiredViewAsType(source, R.id.low_unit, "field 'lowUnitText'", TextView.class);
    target.normalUnitText = Utils.findRequiredViewAsType(source, R.id.normal_unit, "field 'normalUnitText'", TextView.class);
    target.highUnitlText = Utils.findRequiredViewAsType(source, R.id.high_unit, "field 'highUnitlText'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'contentText'", TextView.class);
  }

  @Override
  public void unbind() {
    // The fragment reference is read and cleared first, so a second call throws
    // IllegalStateException before touching any field.
    TargetRangeExplanationFragment target = fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    // Nulling the fields releases the view hierarchy while the fragment instance may be kept.
    // Fragment code that reads these fields after unbind gets null.
    target.lowText = null;
    target.normalText = null;
    target.highText = null;
    target.lowBpLayout = null;
    target.normalBpLayout = null;
    target.highBpLayout = null;
    target.lowSystolicText = null;
    target.lowDiastolicText = null;
    target.normalSystolicText = null;
    target.normalDiastolicText = null;
    target.highSystolicText = null;
    target.highDiastolicText = null;
    target.lowUnitText = null;
    target.normalUnitText = null;
    target.highUnitlText = null;
    target.contentText = null;
  }
}
