/*
 * Relays a back-button click on the diet analysis screen to the activity's onBackClick; it extends
 * butterknife's debouncing listener, so the work sits in doClick.
 */
package com.h2.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DietAnalysisBackListener extends DebouncingOnClickListener {
  final DietAnalysisActivity_ViewBinding binding;

  final DietAnalysisActivity activity;

  DietAnalysisBackListener(DietAnalysisActivity_ViewBinding binding, DietAnalysisActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onBackClick(view);
  }
}
