/*
 * Connects CustomExerciseListFragment to its inflated layout: the constructor finds the list view
 * and the new-exercise row, failing if either id is absent, and installs a listener on the row
 * that holds this binding and the fragment. unbind removes that listener and clears the
 * references.
 */
package com.h2.fragment.diary;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.ExpandableListView;
import com.evvezo.cn.android.h2syncapp.R;

public class CustomExerciseListFragment_ViewBinding implements Unbinder {
  private CustomExerciseListFragment target;

  private View newCustomExerciseView;

  public CustomExerciseListFragment_ViewBinding(final CustomExerciseListFragment target,
      View source) {
    this.target = target;

    View view;
    target.customExercisesListView = Utils.findRequiredViewAsType(source, R.id.list_view_custom_exercises, "field 'customExercisesListView'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.layout_new_custom_exercise, "method 'onClick'");
    newCustomExerciseView = view;
    view.setOnClickListener(new NewCustomExerciseClickListener(this, target));
  }

  @Override
  public void unbind() {
    CustomExerciseListFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customExercisesListView = null;

    newCustomExerciseView.setOnClickListener(null);
    newCustomExerciseView = null;
  }
}
