/*
 * Receives the low and high ends chosen in the range picker.
 */
package com.dalverex.h2.customview;

public interface PickerDoneListener {

    public void onRangeSelected(double low, double high);
}
