/*
 * Grows or shrinks a size by 10% and rounds it to one decimal through NumberUtils.formatFloat. For
 * example, 14 scales up to 15.4 and down to 12.6.
 */
package com.h2.util;

public class SizeScaleUtils {

    // scale step of 10%
    private static final float SCALE = 0.1f;

    public static float scaleUp(float size) {
        return Float.valueOf(NumberUtils.formatFloat(size * (1 + SCALE)));
    }

    public static float scaleDown(float size) {
        return Float.valueOf(NumberUtils.formatFloat(size * (1 - SCALE)));
    }
}
