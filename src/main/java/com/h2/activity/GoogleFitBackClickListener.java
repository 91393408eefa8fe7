/*
 * Relays a back-button click on the Google Fit screen to the activity's onBackClick; it extends
 * butterknife's debouncing listener, so the work sits in doClick.
 */
package com.h2.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GoogleFitBackClickListener extends DebouncingOnClickListener {
  final GoogleFitActivity_ViewBinding binding;

  final GoogleFitActivity activity;

  GoogleFitBackClickListener(GoogleFitActivity_ViewBinding binding, GoogleFitActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onBackClick(view);
  }
}
