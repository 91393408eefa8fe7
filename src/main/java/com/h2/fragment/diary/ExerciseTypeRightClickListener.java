/*
 * Takes two steps per click: navigation by class name with an empty Bundle, then a legacy
 * analytics event for the "custom" tap, logged against the fragment's activity.
 */
package com.h2.fragment.diary;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;

// Opens the custom exercise list on top of the picker.
class ExerciseTypeRightClickListener implements View.OnClickListener
{
  ExerciseTypeRightClickListener(ExerciseTypeFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v)
  {
    this.fragment.navigateTo(CustomExerciseListFragment.class.getName(), new Bundle());
    Analytics.logEventLegacy(this.fragment.getActivity(), "Exercise_Duration_V2", Analytics.userAction, Analytics.tap, "custom", null);
  }

  final ExerciseTypeFragment fragment;
}
