/*
 * Compares two objects, treating null and any object whose toString is empty as equal to each
 * other, so null equals "". In every other case it falls back to equals.
 */
package com.h2.util;

public class ObjectUtils {

    public static boolean isEqual(Object obj1, Object obj2) {

        if ((obj1 == null || obj1.toString().equals("")) && (obj2 == null || obj2.toString().equals(""))) {
            return true;
        }

        if ((obj1 == null && obj2 != null) || (obj1 != null && obj2 == null)) {
            return false;
        }

        return obj1.equals(obj2);
    }

}
