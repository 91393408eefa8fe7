/*
 * Converts full-width digits to ASCII digits and copies every other character unchanged. Null
 * input gives an empty string.
 */
package com.dalverex.h2.util;

public class HalfWidthConverter {
    public static String toHalfWidth(String str) {
        String halfWidthStr = "";
        if (str != null) {
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                char ch = chars[i];
                // only convert ０(FF10) to ９(FF19)
                if (ch - 65248 >= 48 && ch - 65248 <= 57) {
                    ch -= 65248;
                }
                halfWidthStr += ch;
            }
        }
        return halfWidthStr;
    }
}
