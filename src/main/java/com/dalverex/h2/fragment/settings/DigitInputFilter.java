/*
 * Input filter that keeps an edit only when the whole resulting text is a single digit from 1 to
 * 9.
 */
package com.dalverex.h2.fragment.settings;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class DigitInputFilter implements InputFilter {

  final EditHeightFragment fragment;

  DigitInputFilter(EditHeightFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                             int dend) {
    String cs = "([1-9])";
    // Builds the text as it would read after the edit. For example, typing 0 into an empty field
    // gives "0", which fails.
    String e = dest.subSequence(0, dstart) + "" + source.subSequence(start, end)
            + "" + dest.subSequence(dend, dest.length());
    boolean matches = Pattern.matches(cs, e);
    return matches ? null : "";
  }

}
