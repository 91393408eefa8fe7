/*
 * Accepts an edit to the height field only when the resulting text matches a set of whole or
 * one-decimal values up to 250, with comma or dot as the separator.
 */
package com.h2.fragment;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class AmountRangeFilter implements InputFilter {

    final EditHeightFragment fragment;

    AmountRangeFilter(EditHeightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String destString = "" + dest.subSequence(0, dstart) + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // Returning null keeps the edit and returning "" drops the typed text. For example, typing
        // "1" after "25" gives "251", which matches no branch and is rejected.
        return Pattern.matches("([1-9]|[1-9][0-9]|[1][0-9]{0,2}|[2][0-4][0-9]|[0-9]{2}[,.]|[0-9]{2}[,.][0-9]|[1][0-9]{1,2}[,.]|[1][0-9]{1,2}[,.][0-9]|[2][0-4][0-9][,.]|[2][0-4][0-9][,.][0-9]|[2][5][0])",
                destString) ? null : "";
    }
}
