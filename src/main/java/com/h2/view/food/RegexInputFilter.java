/*
 * Input filter that accepts an edit only when the full text it would produce matches the given
 * regular expression.
 */
package com.h2.view.food;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Filter for Inputs
 */
public class RegexInputFilter implements InputFilter {
    final EditCustomFoodFragment fragment;
    private String pattern;

    public RegexInputFilter(EditCustomFoodFragment fragment, String pattern) {
        this.fragment = fragment;
        this.pattern = pattern;
    }

    @Override
    public CharSequence filter(
            CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        StringBuilder sb = new StringBuilder();
        // Rebuilds the would-be text from dest before the edit, the inserted source range, and
        // dest after it; for example, dest "12" with "3" typed at the end gives "123".
        sb.append(dest.subSequence(0, dstart));
        sb.append(source.subSequence(start, end));
        sb.append(dest.subSequence(dend, dest.length()));

        String result = sb.toString();

        boolean acceptable = Pattern.matches(pattern, result);

        // Pattern.matches needs the whole text to match; an empty string drops the edit, and null
        // keeps the source as typed.
        if (!acceptable) {
            return "";
        } else {
            return null;
        }
    }
}
