/*
 * Admits an edit only when the whole resulting text is 0 to 11, optionally followed by a comma or
 * dot and one digit, so "11,5" passes and "12" is refused; refusal returns "" and drops just the
 * inserted characters.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class EditHeightDecimalFilter implements InputFilter {
  final EditHeightFragment fragment;

  EditHeightDecimalFilter(EditHeightFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    return Pattern.matches("([0-9]|[1][0-1]|[0-9][,.]|[0-9][,.][0-9]|[1][0-1][,.]|[1][0-1][,.][0-9])"
      , new StringBuilder().append(dest.subSequence(0, dstart)).append(source.subSequence(start, end)).append(dest.subSequence(dend, dest.length())).toString()) ? null
      :
      "";
  }
}
