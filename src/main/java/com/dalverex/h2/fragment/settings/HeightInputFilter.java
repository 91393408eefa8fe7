/*
 * Input filter for a height field. It allows whole values from 1 to 250, or a two- or three-digit
 * value up to 249 followed by a dot or comma and at most one decimal digit.
 */
package com.dalverex.h2.fragment.settings;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class HeightInputFilter implements InputFilter {

  final EditHeightFragment fragment;

  HeightInputFilter(EditHeightFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                             int dend) {
    String cs = "([1-9]|[1-9][0-9]|[1][0-9]{0,2}|[2][0-4][0-9]|[0-9]{2}[,.]|[0-9]{2}[,.][0-9]|[1][0-9]{1,2}[,.]|[1][0-9]{1,2}[,.][0-9]|[2][0-4][0-9][,.]|[2][0-4][0-9][,.][0-9]|[2][5][0])";
    String e = dest.subSequence(0, dstart) + "" + source.subSequence(start, end)
            + "" + dest.subSequence(dend, dest.length());
    boolean matches = Pattern.matches(cs, e);
    // Null keeps the edit and an empty string drops the typed characters. For example, "24" plus 9
    // gives "249" and is kept, while "25" plus 5 gives "255" and is dropped.
    return matches ? null : "";
  }
}
