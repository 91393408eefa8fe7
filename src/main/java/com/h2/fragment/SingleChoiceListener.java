/*
 * Callback for a chosen list position with its string and optional sub-string.
 */
package com.h2.fragment;

public interface SingleChoiceListener {
    void onItemChosen(int requestCode, int which, String value, String subValue);
}
