/*
 * Passes a debounced click on the text view for the "bg" day count to the fragment's shared
 * onClick handler, which opens the day picker.
 */
package com.dalverex.h2.fragment.partners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DayTextClickListener extends DebouncingOnClickListener {
  final NotificationSettingsFragment_ViewBinding binding;
  final NotificationSettingsFragment fragment;

  DayTextClickListener(
      NotificationSettingsFragment_ViewBinding binding,
      NotificationSettingsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    // onClick checks this view's id to choose "bg_not_update_days".
    fragment.onClick(view);
  }
}
