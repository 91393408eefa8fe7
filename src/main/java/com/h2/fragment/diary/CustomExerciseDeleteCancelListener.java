/*
 * Logs a cancel tap on the custom exercise delete dialog and changes no data, reaching the
 * activity through the long-click listener's fragment.
 */
package com.h2.fragment.diary;

import android.view.View;

import com.dalverex.h2.Analytics;

class CustomExerciseDeleteCancelListener implements View.OnClickListener
{


  CustomExerciseDeleteCancelListener(CustomExerciseLongClickListener parent)
  {
    this.parent = parent;
  }

  public void onClick(View v)
  {
    Analytics.logEventLegacy(this.parent.parent.getActivity(), "Custom_Exercise_List", Analytics.userAction, Analytics.tap, "delete_custom_exercise_cancel", null);
  }

  final CustomExerciseLongClickListener parent;
}
