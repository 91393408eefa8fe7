/*
 * Carries out a confirmed delete: it drops the row from the displayed list, refreshes the adapter,
 * then updates each stored exercise whose id matches and saves the stored list.
 */
package com.h2.fragment.diary;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.AppPreferences;
import com.h2.model.exercise.CustomExercise;

class CustomExerciseDeleteConfirmListener implements View.OnClickListener
{


  CustomExerciseDeleteConfirmListener(CustomExerciseLongClickListener parent, int position, CustomExercise exercise)
  {
    this.parent = parent;
    this.position = position;
    this.exercise = exercise;
  }

  public void onClick(View v)
  {
    // The position was captured at long-click time, so the displayed list must not have changed
    // since the dialog opened.
    this.parent.parent.displayedExercises.remove(position);
    this.parent.parent.adapter.notifyDataSetChanged();
    // Mark the matching stored exercise inactive and remove it locally and on the server
    for (CustomExercise sourceExercise: this.parent.parent.sourceExercises){
        if (exercise.getId() == sourceExercise.getId()) {
            sourceExercise.setStatus("inactive");
            this.parent.parent.deleteCustomExercise(sourceExercise);
            // The uploaded flag is cleared before deleteFromServer is called, so that call sees it
            // as false.
            sourceExercise.setHasUploaded(false);
            this.parent.parent.deleteFromServer(sourceExercise);
          }
    }
    // Saves the whole stored list, inactive entry included, not the displayed list.
    AppPreferences.saveCustomExercises(this.parent.parent.sourceExercises);
    Analytics.logEventLegacy(this.parent.parent.getActivity(), "Custom_Exercise_List", Analytics.userAction, Analytics.tap, "delete_custom_exercise_confirmed", null);
  }


  final CustomExerciseLongClickListener parent;
  final int position;
  final CustomExercise exercise;
}
