/*
 * Connects TargetSettingsFragment to its inflated layout. The constructor looks up each required
 * view and stores it in the fragment's fields. It also gives each of twelve target rows a
 * debounced click listener that forwards to the fragment's onClick. Those row views are kept here
 * as well, because unbind must reach them again to detach the listeners after clearing the
 * fragment's fields. unbind may run only once: it drops the fragment reference first and throws on
 * a second call.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomBottomNumberPicker;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * Holds the fragment until unbind; a null value marks the bindings as already cleared.
 */
public class TargetSettingsFragment_ViewBinding implements Unbinder {
  private TargetSettingsFragment target;

  /**
   * Row views that carry click listeners, kept only so unbind can remove those listeners; only the
   * daily step and weekly exercise rows are also stored on the fragment.
   */
  private View dailyStepGoalView;

  private View weeklyExerciseGoalView;

  private View beforeMealGlucoseView;

  private View afterMealGlucoseView;

  private View bedtimeGlucoseView;

  private View systolicBloodPressureView;

  private View diastolicBloodPressureView;

  private View pulseView;

  private View weightGoalView;

  private View weightRangeView;

  private View bodyFatGoalView;

  private View bodyFatRangeView;

  /**
   * Every listed id must exist in source with the expected type, or ButterKnife throws. The quoted
   * description names the field or method in that error.
   */
  public TargetSettingsFragment_ViewBinding(final TargetSettingsFragment target, View source) {
    this.target = target;

    // Reused for each row that needs both a field and a listener, or a listener alone.
    View view;
    target.beforeMealGlucoseTextView = Utils.findRequiredViewAsType(source, R.id.txt_before_meal_blood_glucose_value, "field 'beforeMealGlucoseTextView'", TextView.class);
    target.afterMealGlucoseTextView = Utils.findRequiredViewAsType(source, R.id.txt_after_meal_blood_glucose_value, "field 'afterMealGlucoseTextView'", TextView.class);
    target.bedtimeGlucoseTextView = Utils.findRequiredViewAsType(source, R.id.txt_bedtime_blood_glucose_value, "field 'bedtimeGlucoseTextView'", TextView.class);
    target.systolicBloodPressureTextView = Utils.findRequiredViewAsType(source, R.id.txt_systolic_blood_pressure, "field 'systolicBloodPressureTextView'", TextView.class);
    target.diastolicBloodPressureTextView = Utils.findRequiredViewAsType(source, R.id.txt_diastolic_blood_pressure, "field 'diastolicBloodPressureTextView'", TextView.class);
    target.pulseTextView = Utils.findRequiredViewAsType(source, R.id.txt_pulse, "field 'pulseTextView'", TextView.class);
    target.weightGoalTextView = Utils.findRequiredViewAsType(source, R.id.txt_weight_goal, "field 'weightGoalTextView'", TextView.class);
    target.weightGoalUnitTextView = Utils.findRequiredViewAsType(source, R.id.txt_weight_goal_unit, "field 'weightGoalUnitTextView'", TextView.class);
    target.weightRangeTextView = Utils.findRequiredViewAsType(source, R.id.txt_weight_range, "field 'weightRangeTextView'", TextView.class);
    target.weightRangeUnitTextView = Utils.findRequiredViewAsType(source, R.id.txt_weight_range_unit, "field 'weightRangeUnitTextView'", TextView.class);
    target.bodyFatGoalTextView = Utils.findRequiredViewAsType(source, R.id.txt_body_fat_goal, "field 'bodyFatGoalTextView'", TextView.class);
    target.bodyFatGoalUnitTextView = Utils.findRequiredViewAsType(source, R.id.txt_body_fat_goal_unit, "field 'bodyFatGoalUnitTextView'", TextView.class);
    target.bodyFatRangeTextView = Utils.findRequiredViewAsType(source, R.id.txt_body_fat_range, "field 'bodyFatRangeTextView'", TextView.class);
    target.bodyFatRangeUnitTextView = Utils.findRequiredViewAsType(source, R.id.txt_body_fat_range_unit, "field 'bodyFatRangeUnitTextView'", TextView.class);
    target.mExerciseTitleTextView = Utils.findRequiredViewAsType(source, R.id.txt_title_exercise, "field 'mExerciseTitleTextView'", TextView.class);
    // The daily step row is looked up once as a plain view, cast to LinearLayout for the fragment
    // field, and the same instance receives the click listener.
    view = Utils.findRequiredView(source, R.id.layout_daily_step_goal, "field 'mDailyStepsLayout' and method 'onClick'");
    target.mDailyStepsLayout = Utils.castView(view, R.id.layout_daily_step_goal, "field 'mDailyStepsLayout'", LinearLayout.class);
    dailyStepGoalView = view;
    // Each listener captures the final target, so the fragment stays reachable from the view until
    // unbind removes the listener. The debouncing base class drops rapid repeat clicks before
    // doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as the daily step row, for the weekly exercise row.
    view = Utils.findRequiredView(source, R.id.layout_weekly_exercise_goal, "field 'mWeeklyExerciseGoalLayout' and method 'onClick'");
    target.mWeeklyExerciseGoalLayout = Utils.castView(view, R.id.layout_weekly_exercise_goal, "field 'mWeeklyExerciseGoalLayout'", LinearLayout.class);
    weeklyExerciseGoalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Text views for the step and exercise goals and their units; they have no click handling.
    target.mDailyStepsGoalTextView = Utils.findRequiredViewAsType(source, R.id.txt_daily_step_goal, "field 'mDailyStepsGoalTextView'", TextView.class);
    target.mDailyStepsGoalUnitTextView = Utils.findRequiredViewAsType(source, R.id.txt_daily_step_goal_unit, "field 'mDailyStepsGoalUnitTextView'", TextView.class);
    target.mWeeklyExerciseGoalTextView = Utils.findRequiredViewAsType(source, R.id.txt_weekly_exercise_goal, "field 'mWeeklyExerciseGoalTextView'", TextView.class);
    target.mWeeklyExerciseGoalUnitTextView = Utils.findRequiredViewAsType(source, R.id.txt_weekly_exercise_goal_unit, "field 'mWeeklyExerciseGoalUnitTextView'", TextView.class);
    // The bottom picker must be a CustomBottomNumberPicker and the end-question stub a ViewStub,
    // or the typed lookup throws.
    target.rangePicker = Utils.findRequiredViewAsType(source, R.id.custom_bottom_picker, "field 'rangePicker'", CustomBottomNumberPicker.class);
    target.endQuestionButtonViewStub = Utils.findRequiredViewAsType(source, R.id.view_stub_end_question, "field 'endQuestionButtonViewStub'", ViewStub.class);
    // From here on, rows are bound only for clicks: no fragment field receives them, so this
    // class's fields are their only references.
    view = Utils.findRequiredView(source, R.id.layout_before_meal_blood_glucose, "method 'onClick'");
    beforeMealGlucoseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twelve rows call the same target.onClick; only the clicked view passed in as p0
        // tells the fragment which row was tapped.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_after_meal_blood_glucose, "method 'onClick'");
    afterMealGlucoseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bedtime_meal_blood_glucose, "method 'onClick'");
    bedtimeGlucoseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The blood pressure and pulse rows follow the same pattern as the glucose rows above.
    view = Utils.findRequiredView(source, R.id.layout_systolic_blood_pressure, "method 'onClick'");
    systolicBloodPressureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_diastolic_blood_pressure, "method 'onClick'");
    diastolicBloodPressureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pulse, "method 'onClick'");
    pulseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The weight and body fat goal and range rows are bound the same way.
    view = Utils.findRequiredView(source, R.id.layout_weight_goal, "method 'onClick'");
    weightGoalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_weight_range, "method 'onClick'");
    weightRangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_body_fat_goal, "method 'onClick'");
    bodyFatGoalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_body_fat_range, "method 'onClick'");
    bodyFatRangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears everything the constructor set, in two passes: fragment fields first, then the
   * listeners on the stored row views.
   */
  @Override
  public void unbind() {
    TargetSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the rest means any later call hits the check above instead of
    // repeating the work.
    this.target = null;

    // All 23 fragment fields assigned in the constructor are nulled here, so the fragment holds no
    // view after unbind. A field added to the constructor needs a matching line here.
    target.beforeMealGlucoseTextView = null;
    target.afterMealGlucoseTextView = null;
    target.bedtimeGlucoseTextView = null;
    target.systolicBloodPressureTextView = null;
    target.diastolicBloodPressureTextView = null;
    target.pulseTextView = null;
    target.weightGoalTextView = null;
    target.weightGoalUnitTextView = null;
    target.weightRangeTextView = null;
    target.weightRangeUnitTextView = null;
    target.bodyFatGoalTextView = null;
    target.bodyFatGoalUnitTextView = null;
    target.bodyFatRangeTextView = null;
    target.bodyFatRangeUnitTextView = null;
    target.mExerciseTitleTextView = null;
    target.mDailyStepsLayout = null;
    target.mWeeklyExerciseGoalLayout = null;
    target.mDailyStepsGoalTextView = null;
    target.mDailyStepsGoalUnitTextView = null;
    target.mWeeklyExerciseGoalTextView = null;
    target.mWeeklyExerciseGoalUnitTextView = null;
    target.rangePicker = null;
    target.endQuestionButtonViewStub = null;

    // Each listener is removed before its stored reference is dropped. Once the field is null, the
    // view could no longer be reached to detach the listener that holds the fragment.
    dailyStepGoalView.setOnClickListener(null);
    dailyStepGoalView = null;
    weeklyExerciseGoalView.setOnClickListener(null);
    weeklyExerciseGoalView = null;
    beforeMealGlucoseView.setOnClickListener(null);
    beforeMealGlucoseView = null;
    afterMealGlucoseView.setOnClickListener(null);
    afterMealGlucoseView = null;
    bedtimeGlucoseView.setOnClickListener(null);
    bedtimeGlucoseView = null;
    systolicBloodPressureView.setOnClickListener(null);
    systolicBloodPressureView = null;
    diastolicBloodPressureView.setOnClickListener(null);
    diastolicBloodPressureView = null;
    pulseView.setOnClickListener(null);
    pulseView = null;
    weightGoalView.setOnClickListener(null);
    weightGoalView = null;
    weightRangeView.setOnClickListener(null);
    weightRangeView = null;
    bodyFatGoalView.setOnClickListener(null);
    bodyFatGoalView = null;
    bodyFatRangeView.setOnClickListener(null);
    bodyFatRangeView = null;
  }
}
