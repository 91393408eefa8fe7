/*
 * Stand-in for MPAndroidChart 2.0.x: text measuring, dp conversion and the default number text.
 */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Paint;

import java.text.DecimalFormat;

public abstract class Utils {

    public static int calcTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }

    public static float calcTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** The text of a value when no formatter is set: up to one decimal. */
    public static String formatNumber(float value) {
        return new DecimalFormat("###,###,##0.#").format(value);
    }
}
