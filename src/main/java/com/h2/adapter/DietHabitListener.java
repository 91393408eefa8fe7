/*
 * Receives photo taps and long presses with the photo's index among photo rows.
 */
package com.h2.adapter;

import android.view.View;

public interface DietHabitListener {
  void onItemClick(View view, int i);

  void onItemLongClick(View view, int i);
}
