/*
 * Receives API errors for the measurement plan screen; onError has an empty body, so errors
 * produce no feedback.
 */
package com.dalverex.h2.fragment.settings;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class MeasurementPlanErrorListener implements ApiErrorListener {

  final MeasurementPlanFragment fragment;

  MeasurementPlanErrorListener(MeasurementPlanFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onError(VolleyError error) {
    
  }
}
