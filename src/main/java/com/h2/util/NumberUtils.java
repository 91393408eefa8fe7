/*
 * Float comparison, formatting and rounding helpers. Formatting uses the English locale, so the
 * decimal separator is always a dot.
 */
package com.h2.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class NumberUtils {

    public static boolean equalsNullable(Float f1, Float f2) {
        if (f1 == null) {
            return f2 == null;
        }
        return f1.equals(f2);
    }

    public static String formatFloat(Float value) {
        return (value == null) ? null : formatFloat(value.floatValue());
    }

    public static String formatFloat(float value) {
        // Whole values print with no decimals and others with one, so 3.0 gives "3" and 2.46 gives
        // "2.5". The check runs before rounding, so 2.04 prints "2.0".
        if (value % 1.0 != 0.0d) {
            return String.format(Locale.ENGLISH, "%.1f", value);
        }

        return String.format(Locale.ENGLISH, "%.0f", value);
    }

    public static String formatFloatTwoDecimals(float value) {
        if (value % 1.0 != 0.0d) {
            return String.format(Locale.ENGLISH, "%.2f", value);
        }

        return String.format(Locale.ENGLISH, "%.0f", value);
    }

    public static boolean isAlmostEqual(float left, float right) {
        // Values that differ by less than 0.0001 count as equal, so 1.00005 and 1.0 match.
        final double epsilon = 0.0001;
        final float difference = Math.abs(left - right);
        return difference < epsilon;
    }

    public static double roundTo(double value, int fractionDigits) {
        // A negative digit count throws. Rounding is half-up, so roundTo(1.25, 1) gives 1.3.
        if (fractionDigits < 0) {
            throw new IllegalArgumentException();
        }

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(fractionDigits, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

}
