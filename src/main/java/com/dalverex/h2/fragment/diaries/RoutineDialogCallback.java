/*
 * Rejects any edit that would leave more than one character after a '.' or ',' separator.
 */
package com.dalverex.h2.fragment.diaries;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Glucose input filter for decimal units: at most one digit after the separator, e.g. "12.5".
 */
class RoutineDialogCallback implements InputFilter {
    final NewDiaryFragment fragment;

    RoutineDialogCallback(NewDiaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Rebuilds the text as it would read after the edit.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int separator = Math.max(result.indexOf('.'), result.indexOf(','));
        // For "12.53", 5-2-1=2 characters follow the separator, so returning "" discards the edit.
        if (separator >= 0 && result.length() - separator - 1 > 1) {
            return "";
        }
        // Null accepts the input unchanged.
        return null;
    }
}
