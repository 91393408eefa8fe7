/*
 * Counts days back from the current time: 7 gives the same clock time a week earlier, and a
 * negative count moves forward.
 */
package com.dalverex.h2.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers for the refresh window of diaries.
 */
public class ExtraMethod {

    /** The moment the given number of days before now. */
    public static Date getRefreshDataCheckValued(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar.getTime();
    }
}
