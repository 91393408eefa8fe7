/*
 * Admits an edit only when the resulting text is a whole number from 1 to 250, or a two- or
 * three-digit number up to 249 with a comma or dot and at most one decimal, so "175.5" passes but
 * "250.5" and "251" are refused.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class EditHeightLengthFilter implements InputFilter {
  final EditHeightFragment fragment;

  EditHeightLengthFilter(EditHeightFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    return Pattern.matches("([1-9]|[1-9][0-9]|[1][0-9]{0,2}|[2][0-4][0-9]|[0-9]{2}[,.]|[0-9]{2}[,.][0-9]|[1][0-9]{1,2}[,.]|[1][0-9]{1,2}[,.][0-9]|[2][0-4][0-9][,.]|[2][0-4][0-9][,.][0-9]|[2][5][0])"
      , new StringBuilder().append(dest.subSequence(0, dstart)).append(source.subSequence(start, end)).append(dest.subSequence(dend, dest.length())).toString()) ? null
      :
      "";
  }
}
