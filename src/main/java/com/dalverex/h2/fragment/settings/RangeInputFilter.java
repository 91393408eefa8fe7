/*
 * Input filter limiting the text to 0 through 11, optionally followed by a dot or comma and one
 * digit.
 */
package com.dalverex.h2.fragment.settings;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class RangeInputFilter implements InputFilter {

  final EditHeightFragment fragment;

  RangeInputFilter(EditHeightFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                             int dend) {
    String cs = "([0-9]|[1][0-1]|[0-9][,.]|[0-9][,.][0-9]|[1][0-1][,.]|[1][0-1][,.][0-9])";
    String e = dest.subSequence(0, dstart) + "" + source.subSequence(start, end)
            + "" + dest.subSequence(dend, dest.length());
    boolean matches = Pattern.matches(cs, e);
    // Example: "11," plus 5 gives "11,5", which is kept; "1" plus 2 gives "12", which matches no
    // branch and is dropped.
    return matches ? null : "";
  }
}
