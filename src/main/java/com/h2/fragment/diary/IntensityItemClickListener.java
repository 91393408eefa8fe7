/*
 * Applies the intensity picked in the dialog list to the custom exercise, recomputes form
 * completeness, redraws the fragment and logs a tap named after the chosen level.
 */
package com.h2.fragment.diary;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.model.Exercise;

class IntensityItemClickListener implements AdapterView.OnItemClickListener
{


  IntensityItemClickListener(CustomExerciseFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.fragment.intensityDialog.dismiss();
    // Position indexes the fragment's intensities list, which must follow the order of the rows in
    // the dialog.
    Exercise.Intensity value = (Exercise.Intensity) this.fragment.intensities.get(position);
    // The exercise stores the intensity's key, not the enum value.
    this.fragment.customExercise.setIntensity(value.getKey());
    this.fragment.formComplete = this.fragment.isFormComplete();
    this.fragment.refreshViews();
    // A level other than LOW, MODERATE or HIGH is still applied but is not logged.
    switch (value){
        case LOW:
            Analytics.logEventLegacy(this.fragment.getActivity(), "Custom_Exercise_Details", Analytics.userAction, Analytics.tap, "low_intensity", null);
            return;
        case MODERATE:
            Analytics.logEventLegacy(this.fragment.getActivity(), "Custom_Exercise_Details", Analytics.userAction, Analytics.tap, "moderate_intensity", null);
            return;
        case HIGH:
            Analytics.logEventLegacy(this.fragment.getActivity(), "Custom_Exercise_Details", Analytics.userAction, Analytics.tap, "high_intensity", null);
            return;
    }
  }


  final CustomExerciseFragment fragment;
}
