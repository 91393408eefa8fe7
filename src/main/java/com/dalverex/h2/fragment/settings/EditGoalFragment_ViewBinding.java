/*
 * Connects EditGoalFragment to its inflated layout: the constructor looks up each of the eleven
 * views by id and stores it in the matching field, and unbind clears those fields again. Every
 * lookup is required, so a layout that lacks one of these ids, or holds a view of another type
 * under it, fails at bind time with an exception that names the field.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomEditText;
import com.evvezo.cn.android.h2syncapp.R;

public class EditGoalFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private EditGoalFragment target;

  public EditGoalFragment_ViewBinding(EditGoalFragment target, View source) {
    this.target = target;

    // Fields are filled in the constructor, so they are ready as soon as ButterKnife.bind returns
    // in onCreateView.
    target.weightTitleTextView = Utils.findRequiredViewAsType(source, R.id.weight_title, "field 'weightTitleTextView'", TextView.class);
    target.weightEditText = Utils.findRequiredViewAsType(source, R.id.weight_value_edit_text, "field 'weightEditText'", CustomEditText.class);
    target.weightLayout = Utils.findRequiredViewAsType(source, R.id.weight_value_layout, "field 'weightLayout'", LinearLayout.class);
    target.weightUnitText = Utils.findRequiredViewAsType(source, R.id.weight_unit, "field 'weightUnitText'", TextView.class);
    target.bodyFatTitleTextView = Utils.findRequiredViewAsType(source, R.id.body_fat_title, "field 'bodyFatTitleTextView'", TextView.class);
    target.bodyFatEditText = Utils.findRequiredViewAsType(source, R.id.body_fat_value_edit_text, "field 'bodyFatEditText'", CustomEditText.class);
    target.bodyFatLayout = Utils.findRequiredViewAsType(source, R.id.body_fat_value_layout, "field 'bodyFatLayout'", LinearLayout.class);
    target.mDailyStepsValueLayout = Utils.findRequiredViewAsType(source, R.id.daily_steps_value_layout, "field 'mDailyStepsValueLayout'", LinearLayout.class);
    target.mDailyStepsEditText = Utils.findRequiredViewAsType(source, R.id.daily_steps_value_edit_text, "field 'mDailyStepsEditText'", CustomEditText.class);
    target.mWeeklyExerciseTimeValueLayout = Utils.findRequiredViewAsType(source, R.id.weekly_exercise_time_value_layout, "field 'mWeeklyExerciseTimeValueLayout'", LinearLayout.class);
    target.mWeeklyExerciseTimeEditText = Utils.findRequiredViewAsType(source, R.id.weekly_exercise_time_value_edit_text, "field 'mWeeklyExerciseTimeEditText'", CustomEditText.class);
  }

  @Override
  public void unbind() {
    EditGoalFragment target = this.target;
    // Unbinding twice is an error, not a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the fragment's references to the old view tree.
    target.weightTitleTextView = null;
    target.weightEditText = null;
    target.weightLayout = null;
    target.weightUnitText = null;
    target.bodyFatTitleTextView = null;
    target.bodyFatEditText = null;
    target.bodyFatLayout = null;
    target.mDailyStepsValueLayout = null;
    target.mDailyStepsEditText = null;
    target.mWeeklyExerciseTimeValueLayout = null;
    target.mWeeklyExerciseTimeEditText = null;
  }
}
