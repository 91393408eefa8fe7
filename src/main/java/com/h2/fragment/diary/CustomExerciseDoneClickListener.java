/*
 * Saves the custom exercise when Done is tapped, but only once the fragment has marked the form
 * complete; a tap on an incomplete form does nothing.
 */
package com.h2.fragment.diary;

import android.view.View;

import com.dalverex.h2.Analytics;

import java.util.HashMap;
import java.util.Map;

class CustomExerciseDoneClickListener implements View.OnClickListener
{


  CustomExerciseDoneClickListener(CustomExerciseFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View view)
  {
    if (this.fragment.formComplete)
    {
      this.fragment.saveExercise(this.fragment.pictureRemoved);
      Analytics.logEventLegacy(this.fragment.getActivity(), "Custom_Exercise_Details", Analytics.userAction, Analytics.tap, "done", null);
      // The exercise's custom name goes in as analytics parameter 1 of the input event.
      Map params = new HashMap<>();
      params.put(Integer.valueOf(1), this.fragment.customExercise.getCustomName());
      Analytics.logEventWithParamsLegacy(this.fragment.getActivity(), "Custom_Exercise_Details", Analytics.userAction, Analytics.input, "done", null, params);
    }
  }


  final CustomExerciseFragment fragment;
}
