/*
 * Static date helpers measured from the device's current time in the default time zone;
 * getDaysSince and getStartOfDaysAgo both build on getStartOfToday.
 */
package com.dalverex.h2.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static float getDaysSince(Date date, int i) {
        // whole days, integer division
        return (float)i - (getStartOfToday().getTime() - date.getTime()) / 86400000L;
    }

    public static Date getDateDaysAgo(int days){
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -days);
        return cal.getTime();
    }

    public static Date getStartOfToday(){
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        return now.getTime();
    }

    public static Date getStartOfDaysAgo(int daysAgo){
        Date startOfToday = getStartOfToday();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startOfToday);
        // Counts today as day one: daysAgo 1 gives the start of today, daysAgo 7 the start of the
        // day six days back.
        calendar.add(Calendar.DAY_OF_MONTH, -(daysAgo-1));
        return calendar.getTime();
    }
}
