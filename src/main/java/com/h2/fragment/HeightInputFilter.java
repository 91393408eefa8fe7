/*
 * Edit filter that lets the field hold only one digit from 1 to 9, judged on the full text the
 * edit would produce.
 */
package com.h2.fragment;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class HeightInputFilter implements InputFilter {
    final EditHeightFragment fragment;

    HeightInputFilter(EditHeightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // Add the new string in
        String result = "" + dest.subSequence(0, dstart)
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());

        // With "5" present, typing "7" gives "57", which fails, so "" cancels the insertion. A
        // deletion also goes through "" here but still removes its range. Null keeps the edit as
        // typed.
        if (!Pattern.matches("([1-9])", result)) {
            return "";
        }
        return null;
    }
}
