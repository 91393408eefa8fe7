/*
 * Clears the custom exercise's intensity when the intensity dialog is cancelled, then recomputes
 * whether the form is complete, redraws the fragment and logs the cancel tap.
 */
package com.h2.fragment.diary;

import android.view.View;

import com.dalverex.h2.Analytics;

class CancelIntensityClickListener
  implements View.OnClickListener
{
  CancelIntensityClickListener(CustomExerciseFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v)
  {
    this.fragment.intensityDialog.dismiss();
    this.fragment.customExercise.setIntensity(null);
    // Recomputed because clearing the intensity can leave the form incomplete.
    this.fragment.formComplete = this.fragment.isFormComplete();
    this.fragment.refreshViews();
    Analytics.logEventLegacy(this.fragment.getActivity(), "Custom_Exercise_Details", Analytics.userAction, Analytics.tap, "cancel_intensity", null);
  }


  final CustomExerciseFragment fragment;
}
