/*
 * Passes a debounced click on the text view for the blood-pressure day count to the fragment's
 * shared onClick handler, which opens the day picker.
 */
package com.dalverex.h2.fragment.partners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BpDayClickListener extends DebouncingOnClickListener {
  final NotificationSettingsFragment_ViewBinding binding;
  final NotificationSettingsFragment fragment;

  BpDayClickListener(NotificationSettingsFragment_ViewBinding binding,
                     NotificationSettingsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    // The view id lets onClick tell this label apart from the other day label.
    fragment.onClick(view);
  }
}
