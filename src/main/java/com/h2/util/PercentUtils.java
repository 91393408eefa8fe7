/*
 * Division that returns 0 for denominators closer to zero than 1e-323, and a whole-number
 * remaining percentage built on it.
 */
package com.h2.util;

public class PercentUtils {

    public static double safeDivide(double num, double denom) {
        if (Math.abs(denom) < 1e-323){
            return 0d;
        }
        return num / denom;
    }

    public static String remainingPercent(double consumed, double total) {
        // The ratio is rounded to two decimals before subtracting: 1 of 3 gives 0.33, leaving
        // "67". A total of 0 gives "100".
        double leftPercent = 100.0d - Math.round(PercentUtils.safeDivide(consumed, total) * 100d) / 100.0d * 100.0d;
        double floor = Math.floor(leftPercent);
        int percent = (int) floor;
        return String.valueOf(percent);
    }
}
