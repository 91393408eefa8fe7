/*
 * Relays a click on the Google Fit connect control to the activity's onFitConnectClick; it extends
 * butterknife's debouncing listener, so the work sits in doClick.
 */
package com.h2.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FitConnectClickListener extends DebouncingOnClickListener {
  final GoogleFitActivity_ViewBinding binding;

  final GoogleFitActivity activity;

  FitConnectClickListener(GoogleFitActivity_ViewBinding binding, GoogleFitActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onFitConnectClick(view);
  }
}
