/*
 * Input filter that keeps an edit only if the whole resulting text matches the regex.
 */
package com.dalverex.h2.customview;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class RegexInputFilter implements InputFilter {

    final CustomEditText editText;
    final String pattern;

    RegexInputFilter(CustomEditText editText, String pattern) {
        this.editText = editText;
        this.pattern = pattern;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // Builds the text as it would read after the edit: dest "12" with dstart 2, dend 2 and
        // source "3" gives "123".
        String newString = "" + dest.subSequence(0, dstart) +
                source.subSequence(start, end) +
                dest.subSequence(dend, dest.length());

        Boolean matches = Pattern
                .matches(pattern, newString);
        // Null keeps the edit as typed, and an empty string drops it.
        return matches ? null : "";
    }
}
