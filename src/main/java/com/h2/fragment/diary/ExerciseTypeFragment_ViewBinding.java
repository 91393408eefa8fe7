/*
 * Assigns ExerciseTypeFragment's list view and calories text view from the inflated layout,
 * throwing if either id is missing. unbind nulls both fields and drops the target reference.
 */
package com.h2.fragment.diary;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ExerciseTypeFragment_ViewBinding implements Unbinder {
  private ExerciseTypeFragment target;

  public ExerciseTypeFragment_ViewBinding(ExerciseTypeFragment target, View source) {
    this.target = target;

    target.exerciseListView = Utils.findRequiredViewAsType(source, R.id.list_view_exercise, "field 'exerciseListView'", StickyListHeadersListView.class);
    target.caloriesTextView = Utils.findRequiredViewAsType(source, R.id.text_view_calories, "field 'caloriesTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ExerciseTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared first, the null check above makes a repeated unbind throw
    // IllegalStateException.
    this.target = null;

    target.exerciseListView = null;
    target.caloriesTextView = null;
  }
}
