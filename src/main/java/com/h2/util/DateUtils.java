/*
 * Converts dates to and from an ISO-like text form with a numeric zone offset, renders relative
 * time-ago labels from string resources, and counts whole days between dates. formatTimeAgo falls
 * back to the locale-dependent calendar pattern from getDatePattern for anything older than a
 * week.
 */
package com.h2.util;

import com.evvezo.cn.android.h2syncapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    public static String formatDate(Date date) {
        // A null date passes through as null.
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(date);
    }

    public static Date parseDate(String dateStr) {
        // Stays null if parsing fails for any reason, including null or mismatched input, because
        // every exception is swallowed.
        Date shouldSync = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
            shouldSync = sdf.parse(dateStr);
        } catch (Exception ex) {
            // ignore
        }
        return shouldSync;
    }

    public static String formatTimeAgo(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        long delta = (now.getTimeInMillis() - date.getTime()) / 1000;
        // The absolute value means a future time is labeled by its distance in the same way as a
        // past one.
        delta = Math.abs(delta);
        String ret;
        if (delta < 60) {
            ret = String.format(ResourceUtils.getString(R.string.peer_guest_book_comment_time_second), delta);
        } else if (delta < 3600) {
            ret = String.format(ResourceUtils.getString(R.string.peer_guest_book_comment_time_minute), delta / 60);
        } else if (delta < 86400) {
            // For example, 4000 seconds lands here and shows 1 hour, because 4000/3600 truncates
            // to 1.
            ret = String.format(ResourceUtils.getString(R.string.peer_guest_book_comment_time_hour), delta / 3600);
        }  else if (delta <= 604800) {
            ret = String.format(ResourceUtils.getString(R.string.peer_guest_book_comment_time_day), delta / 86400);
        } else {
        // older than a week
            SimpleDateFormat formatter = new SimpleDateFormat(getDatePattern(), Locale.getDefault());
            ret = formatter.format(date);
        }

        return ret;
    }

    public static String getDatePattern() {
        String datePattern;
        // Matches any default locale whose string contains zh, such as zh_CN.
        if (Locale.getDefault().toString().contains("zh")) {
            datePattern = "yyyy-MM-dd";
        } else {
            datePattern = "MM/dd/yyyy";
        }
        return datePattern;
    }

    public static long daysFromToday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.clear(Calendar.MILLISECOND);
        return daysBetween(cal.getTime(), date);
    }

    public static long daysBetween(Date first, Date second) {
        // Returns -1 for a null argument or when the first date is after the second.
        if (first == null || second == null || first.after(second)) {
            return -1;
        }
        long milliseconds = second.getTime() - first.getTime();
        // Truncates to whole days; for example, 36 hours gives 1.
        return TimeUnit.MILLISECONDS.toDays(milliseconds);
    }
}
