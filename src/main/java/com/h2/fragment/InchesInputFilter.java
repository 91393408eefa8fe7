/*
 * Limits an inches field to 0 through 11, optionally followed by a comma or dot and one decimal
 * digit, by testing the text as it would look after each edit.
 */
package com.h2.fragment;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class  InchesInputFilter implements InputFilter {
    final EditHeightFragment fragment;

    InchesInputFilter(EditHeightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start,
                               int end, Spanned dest, int dstart, int dend) {
        // Builds the would-be text: the kept prefix, the inserted text, then the kept suffix.
        String mTemp =
                "" + dest.subSequence(0, dstart) + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
        boolean valid = Pattern.matches(
                "([0-9]|[1][0-1]|[0-9][,.]|[0-9][,.][0-9]|[1][0-1][,.]|[1][0-1][,.][0-9])",
                mTemp);
        // null accepts the edit and "" drops the insertion; typing 2 after 1 gives 12, which
        // fails. A deletion still goes through, since its source is already empty.
        return valid ? null : "";
    }
}
