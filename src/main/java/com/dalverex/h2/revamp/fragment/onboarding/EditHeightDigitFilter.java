/*
 * Admits an edit only when the whole resulting text is a single digit from 1 to 9; typing "0" or a
 * second digit returns "" and drops the insertion, while null keeps it.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class EditHeightDigitFilter implements InputFilter {
  final EditHeightFragment fragment;

  EditHeightDigitFilter(EditHeightFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    return Pattern.matches("([1-9])"
      , new StringBuilder().append(dest.subSequence(0, dstart)).append(source.subSequence(start, end)).append(dest.subSequence(dend, dest.length())).toString()) ? null
      :
      "";
  }
}
