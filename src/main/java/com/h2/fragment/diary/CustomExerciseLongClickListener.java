/*
 * Handles a long press on a custom exercise row by showing a no/yes dialog that names the
 * exercise. Yes hands the row's position and exercise to the confirm listener, and no only logs
 * the cancel.
 */
package com.h2.fragment.diary;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.util.DialogHelper;
import com.h2.model.exercise.CustomExercise;
import com.evvezo.cn.android.h2syncapp.R;

class CustomExerciseLongClickListener implements AdapterView.OnItemLongClickListener
{


  CustomExerciseLongClickListener(CustomExerciseListFragment parent)
  {
    this.parent = parent;
  }

  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    boolean handled = false;
    CustomExercise exercise = (CustomExercise) this.parent.displayedExercises.get(position);
    Activity activity = this.parent.getActivity();
    // Ask for confirmation before deleting the exercise
    if ((activity != null) && (!activity.isFinishing()))
    {
        DialogHelper.showCustomDialogWithInput(activity, 0,
          activity.getString(R.string.exercise_custom_delete, exercise.getCustomName()),
          R.string.no,
          new CustomExerciseDeleteCancelListener(this), R.string.yes, new CustomExerciseDeleteConfirmListener(this, position, exercise), false);
        handled = true;
    }
    // Returns true only when the dialog was shown, so a long press while the activity is missing
    // or finishing is reported as not consumed.
    return handled;
  }


  final CustomExerciseListFragment parent;
}
