/*
 * Stand-in for MPAndroidChart 2.0.x: turns a value into the text a chart shows for it.
 */
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

    String getFormattedValue(float value);
}
