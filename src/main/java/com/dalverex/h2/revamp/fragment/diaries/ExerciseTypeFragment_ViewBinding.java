/*
 * Binds the exercise-type fragment's views and routes clicks on the duration row to its onClick
 * handler. The constructor finds each view by id and attaches a debounced click listener to the
 * duration row. It keeps that row so unbind can detach the listener and clear the fragment's
 * fields. A second unbind call throws.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.ExpandableHeightGridView;
import com.evvezo.cn.android.h2syncapp.R;

public class ExerciseTypeFragment_ViewBinding implements Unbinder {
  private ExerciseTypeFragment target;

  /**
   * Kept separately from the target so unbind can remove the click listener after the target's
   * fields are cleared.
   */
  private View durationLayoutView;

  public ExerciseTypeFragment_ViewBinding(final ExerciseTypeFragment target, View source) {
    this.target = target;

    View view;
    target.exerciseGridView = Utils.findRequiredViewAsType(source, R.id.exercise_grid_view, "field 'exerciseGridView'", ExpandableHeightGridView.class);
    // One lookup serves both the field and the click handler; the description string names both
    // for the failure message.
    view = Utils.findRequiredView(source, R.id.duration_layout, "field 'exerciseDurationLayout' and method 'onClick'");
    target.exerciseDurationLayout = Utils.castView(view, R.id.duration_layout, "field 'exerciseDurationLayout'", LinearLayout.class);
    durationLayoutView = view;
    // The listener receives this binding and the target, so clicks can check the binding state
    // before calling the fragment.
    view.setOnClickListener(new ExerciseTypeDebounceClickListener(this, target));
    target.exerciseScrollView = Utils.findRequiredViewAsType(source, R.id.exercise_scroll_view, "field 'exerciseScrollView'", ScrollView.class);
    target.durationText = Utils.findRequiredViewAsType(source, R.id.exercise_duration_text, "field 'durationText'", TextView.class);
  }

  @Override
  public void unbind() {
    ExerciseTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exerciseGridView = null;
    target.exerciseDurationLayout = null;
    target.exerciseScrollView = null;
    target.durationText = null;

    // Detaching the listener stops later taps from reaching a fragment whose bindings are gone.
    durationLayoutView.setOnClickListener(null);
    durationLayoutView = null;
  }
}
