/*
 * Opens the detail view for the tapped custom exercise and logs the tap.
 */
package com.h2.fragment.diary;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.h2.model.exercise.CustomExercise;

class CustomExerciseItemClickListener implements AdapterView.OnItemClickListener
{


  CustomExerciseItemClickListener(CustomExerciseListFragment parent)
  {
    this.parent = parent;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Reads from displayedExercises, so position must index that list rather than sourceExercises.
    CustomExercise exercise = (CustomExercise) this.parent.displayedExercises.get(position);
    this.parent.openExerciseDetail(exercise);
    Analytics.logEventLegacy(this.parent.getActivity(), "Custom_Exercise_List", Analytics.userAction, Analytics.tap, "custom_exercise_type", null);
  }

  final CustomExerciseListFragment parent;
}
