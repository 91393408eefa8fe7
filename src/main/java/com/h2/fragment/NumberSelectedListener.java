/*
 * Callback that receives the request code and the chosen number from NumberPickerDialog.
 */
package com.h2.fragment;

public interface NumberSelectedListener {
    void onNumberSelected(int requestCode, int value);
}
