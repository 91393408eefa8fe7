/*
 * Joins a first and last name for display. It returns "" when both are empty and the non-empty
 * name alone when only one is given. For locales whose string contains "zh" or "ja" the last name
 * comes first with no space; otherwise the first name leads with a space, which is also the result
 * if reading the locale throws.
 */
package com.h2.util;

import android.text.TextUtils;

import java.util.Locale;

public class DisplayNameUtils {
    public static String combineNames(String firstName, String lastName) {
        if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
            return "";
        } else if (TextUtils.isEmpty(firstName) == false) {
            if (TextUtils.isEmpty(lastName)) {
                return firstName;
            }
            try {
                Locale loc =  Locale.getDefault();
                String lang = loc.toString();
                if (lang.contains("zh") || lang.contains("ja")) {
                    return lastName + firstName;
                }
                return firstName + " " + lastName;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logError("DisplayNameUtils", e.getLocalizedMessage() + "");
            }
            return firstName + " " + lastName;

        } else {
            return lastName;
        }
    }
}
