/*
 * Copies each edit of CustomExerciseFragment's name field into its customExercise and recomputes
 * formComplete; the before and on callbacks do nothing.
 */
package com.h2.fragment.diary;

import android.text.Editable;
import android.text.TextWatcher;

class NameTextWatcher implements TextWatcher
{
  NameTextWatcher(CustomExerciseFragment fragment)
  {
    this.fragment = fragment;
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }

  /**
   * The typed name goes into the exercise, then the Done opacity follows the completeness.
   */
  public void afterTextChanged(Editable s)
  {
    // An edit that empties the field stores "" as the name, and the flag and the action bar are
    // refreshed all the same.
    this.fragment.customExercise.setCustomName(s.toString());
    this.fragment.formComplete = this.fragment.isFormComplete();
    this.fragment.updateActionBar();
  }

  final CustomExerciseFragment fragment;
}
