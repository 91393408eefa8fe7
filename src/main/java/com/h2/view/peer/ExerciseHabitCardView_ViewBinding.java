/*
 * Looks up the empty-state text and the exercise list by id in a source view and assigns them to
 * an ExerciseHabitCardView's fields, failing if either is missing or of the wrong type. unbind
 * clears both fields and throws IllegalStateException when called a second time.
 */
package com.h2.view.peer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class ExerciseHabitCardView_ViewBinding implements Unbinder {
  private ExerciseHabitCardView target;

  public ExerciseHabitCardView_ViewBinding(ExerciseHabitCardView target, View source) {
    this.target = target;

    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyTextView'", TextView.class);
    target.mExerciseListRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_exercise_list, "field 'mExerciseListRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExerciseHabitCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyTextView = null;
    target.mExerciseListRecyclerView = null;
  }
}
