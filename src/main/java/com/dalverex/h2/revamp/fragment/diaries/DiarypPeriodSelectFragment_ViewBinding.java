/*
 * Connects DiarypPeriodSelectFragment to its inflated layout. The constructor finds each required
 * view in the source view, stores it in the fragment's fields and gives each of the seven
 * clickable rows its own click listener, and unbind reverses all of it. Six rows are both a
 * fragment field and a click target; the time row is only a click target, so it is held here but
 * has no field on the fragment. The instance keeps the fragment reference until unbind clears it,
 * and unbind can succeed only once.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class DiarypPeriodSelectFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to tell whether the bindings were
   * already cleared.
   */
  private DiarypPeriodSelectFragment target;

  /**
   * Kept so unbind can detach this row's click listener after the fragment's field has been
   * cleared.
   */
  private android.view.View glucoseLayoutView;

  private android.view.View systolicLayoutView;

  private android.view.View diastolicLayoutView;

  private android.view.View pulseLayoutView;

  private android.view.View weightLayoutView;

  private android.view.View bodyFatLayoutView;

  private android.view.View timeLayoutView;

  public DiarypPeriodSelectFragment_ViewBinding(final DiarypPeriodSelectFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup finds the view by id and checks its type, failing with the quoted field name
    // when the view is absent or of the wrong type.
    target.glucoseValue = Utils.findRequiredViewAsType(source, R.id.glucose_value, "field 'glucoseValue'", TextView.class);
    target.glucoseUnit = Utils.findRequiredViewAsType(source, R.id.glucose_unit, "field 'glucoseUnit'", TextView.class);
    target.systolicValue = Utils.findRequiredViewAsType(source, R.id.systolic_value, "field 'systolicValue'", TextView.class);
    target.diastolicValue = Utils.findRequiredViewAsType(source, R.id.diastolic_value, "field 'diastolicValue'", TextView.class);
    target.pulseValue = Utils.findRequiredViewAsType(source, R.id.pulse_value, "field 'pulseValue'", TextView.class);
    target.weightValue = Utils.findRequiredViewAsType(source, R.id.weight_value, "field 'weightValue'", TextView.class);
    target.weightUnit = Utils.findRequiredViewAsType(source, R.id.weight_unit, "field 'weightUnit'", TextView.class);
    target.bodyFatValue = Utils.findRequiredViewAsType(source, R.id.body_fat_value, "field 'bodyFatValue'", TextView.class);
    target.bodyFatUnit = Utils.findRequiredViewAsType(source, R.id.body_fat_unit, "field 'bodyFatUnit'", TextView.class);
    target.recordTime = Utils.findRequiredViewAsType(source, R.id.record_time_text, "field 'recordTime'", TextView.class);
    target.periodScrollView = Utils.findRequiredViewAsType(source, R.id.period_scroll_view, "field 'periodScrollView'", ScrollView.class);
    target.periodSelectMealLayout = Utils.findRequiredViewAsType(source, R.id.period_select_meal_layout, "field 'periodSelectMealLayout'", LinearLayout.class);
    // Views that are both a field and a click target are found once, cast for the field and then
    // given a listener through the same reference.
    view = Utils.findRequiredView(source, R.id.period_glucose_value_layout, "field 'periodGlucoseLayout' and method 'onClick'");
    target.periodGlucoseLayout = Utils.castView(view, R.id.period_glucose_value_layout, "field 'periodGlucoseLayout'", PercentRelativeLayout.class);
    glucoseLayoutView = view;
    // Each row's listener is built with this binding and the fragment.
    view.setOnClickListener(new PeriodSelectDebouncedClickListener1(this, target));
    view = Utils.findRequiredView(source, R.id.period_systolic_layout, "field 'periodSystolicLayout' and method 'onClick'");
    target.periodSystolicLayout = Utils.castView(view, R.id.period_systolic_layout, "field 'periodSystolicLayout'", PercentRelativeLayout.class);
    systolicLayoutView = view;
    view.setOnClickListener(new PeriodSelectDebouncedClickListener2(this, target));
    view = Utils.findRequiredView(source, R.id.period_diastolic_layout, "field 'periodDiastolicLayout' and method 'onClick'");
    target.periodDiastolicLayout = Utils.castView(view, R.id.period_diastolic_layout, "field 'periodDiastolicLayout'", PercentRelativeLayout.class);
    diastolicLayoutView = view;
    view.setOnClickListener(new PeriodSelectDebouncedClickListener3(this, target));
    view = Utils.findRequiredView(source, R.id.period_pulse_layout, "field 'periodPulseLayout' and method 'onClick'");
    target.periodPulseLayout = Utils.castView(view, R.id.period_pulse_layout, "field 'periodPulseLayout'", PercentRelativeLayout.class);
    pulseLayoutView = view;
    view.setOnClickListener(new PeriodSelectDebouncedClickListener4(this, target));
    view = Utils.findRequiredView(source, R.id.period_weight_layout, "field 'periodWeightLayout' and method 'onClick'");
    target.periodWeightLayout = Utils.castView(view, R.id.period_weight_layout, "field 'periodWeightLayout'", PercentRelativeLayout.class);
    weightLayoutView = view;
    view.setOnClickListener(new PeriodSelectDebouncedClickListener5(this, target));
    view = Utils.findRequiredView(source, R.id.period_body_fat_value_layout, "field 'periodBodyFatLayout' and method 'onClick'");
    target.periodBodyFatLayout = Utils.castView(view, R.id.period_body_fat_value_layout, "field 'periodBodyFatLayout'", PercentRelativeLayout.class);
    bodyFatLayoutView = view;
    view.setOnClickListener(new PeriodSelectDebouncedClickListener6(this, target));
    // The time row only triggers onClick, so it is looked up without a cast or a fragment field.
    view = Utils.findRequiredView(source, R.id.period_time_layout, "method 'onClick'");
    timeLayoutView = view;
    view.setOnClickListener(new PeriodSelectDebouncedClickListener7(this, target));
  }

  @Override
  public void unbind() {
    DiarypPeriodSelectFragment target = this.target;
    // A second unbind throws IllegalStateException instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any later unbind call hits the check above.
    this.target = null;

    // Resets every view field on the fragment so it no longer holds views from this layout.
    target.glucoseValue = null;
    target.glucoseUnit = null;
    target.systolicValue = null;
    target.diastolicValue = null;
    target.pulseValue = null;
    target.weightValue = null;
    target.weightUnit = null;
    target.bodyFatValue = null;
    target.bodyFatUnit = null;
    target.recordTime = null;
    target.periodScrollView = null;
    target.periodSelectMealLayout = null;
    target.periodGlucoseLayout = null;
    target.periodSystolicLayout = null;
    target.periodDiastolicLayout = null;
    target.periodPulseLayout = null;
    target.periodWeightLayout = null;
    target.periodBodyFatLayout = null;

    // Removes each row's listener before dropping the reference, so the views no longer call back
    // into the fragment.
    glucoseLayoutView.setOnClickListener(null);
    glucoseLayoutView = null;
    systolicLayoutView.setOnClickListener(null);
    systolicLayoutView = null;
    diastolicLayoutView.setOnClickListener(null);
    diastolicLayoutView = null;
    pulseLayoutView.setOnClickListener(null);
    pulseLayoutView = null;
    weightLayoutView.setOnClickListener(null);
    weightLayoutView = null;
    bodyFatLayoutView.setOnClickListener(null);
    bodyFatLayoutView = null;
    timeLayoutView.setOnClickListener(null);
    timeLayoutView = null;
  }
}
