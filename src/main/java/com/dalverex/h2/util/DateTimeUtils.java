package com.dalverex.h2.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;

public class DateTimeUtils {
  /**
   * Shared instances: each format method resets the zone before formatting, so calls must not
   * overlap across threads.
   */
  private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
  /**
   * The pattern is read once, when the class loads.
   */
  private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(H2Utils.getDateTimePattern(true));
  
  /**
   * Convert the date to the start of the day in the local timezone.
   */
  public static Date startOfDay(Date date) {
    // Uses the default time zone; returns a new Date and leaves the argument unchanged.
    final Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTime();
  }
  
  /**
   * Splits seconds into fields: 90061 gives "1:01:01:01", 3725 gives "1:02:05", 65 gives "01:05".
   * The leading field of the longer forms is not padded.
   */
  public static String formatDuration(long durationInSeconds) {
    StringBuilder sb = new StringBuilder(8);
        
    long days = 0;
    long hours = 0;
    long minutes = 0;
    long seconds = durationInSeconds;

    if (seconds >= 86400L) {
        days = seconds / 86400L;
        seconds -= days * 86400L;
    }

    if (seconds >= 3600L) {
        hours = seconds / 3600L;
        seconds -= hours * 3600L;
    }

    if (seconds >= 60L) {
        minutes = seconds / 60L;
        seconds -= minutes * 60L;
    }
    
    // Each helper builds the text by hand only when given exactly this pattern; any other pattern
    // goes through String.format.
    String format = days > 0 ? "%1$02d:%2$02d:%3$02d:%4$02d" : hours > 0 ? "%1$02d:%2$02d:%3$02d" : "%1$02d:%2$02d";

    String duration = null;
    if (days>0){
    	duration = formatDaysHoursMinutesSeconds(sb, format, days, hours, minutes, seconds);
    }
    else if (hours > 0){
    	duration = formatHoursMinutesSeconds(sb, format, hours, minutes, seconds);
    }
    else{
    	duration = formatMinutesSeconds(sb, format, minutes, seconds);
    }
    return duration;
    
   
  }
  
  /**
   * Two-digit padding below assumes hours, minutes and seconds are under 100, which the split in
   * formatDuration ensures.
   */
  private static String formatDaysHoursMinutesSeconds(StringBuilder sb, String format, long days, long hours, long minutes, long seconds) {
		String duration = null;
		if ("%1$02d:%2$02d:%3$02d:%4$02d".equals(format)) {
			if (sb == null) {
				sb = new StringBuilder(8);
			} else {
				sb.setLength(0); // Cleanup the buffer
			}
			sb.append(days);
			sb.append(':');
			// check hours
			if (hours < 10) {
				sb.append('0');
			} else {
				sb.append(toDigitChar(hours / 10));
			}
			sb.append(toDigitChar(hours % 10));
			sb.append(':');

			// check minutes
			if (minutes < 10) {
				sb.append('0');
			} else {
				sb.append(toDigitChar(minutes / 10));
			}
			sb.append(toDigitChar(minutes % 10));
			sb.append(':');

			// check seconds
			if (seconds < 10) {
				sb.append('0');
			} else {
				sb.append(toDigitChar(seconds / 10));
			}
			sb.append(toDigitChar(seconds % 10));

			duration = sb.toString();
		} else {
			duration = String.format(format, days, hours, minutes, seconds);
		}
		return duration;
	}

	private static String formatHoursMinutesSeconds(StringBuilder sb, String format, long hours, long minutes, long seconds) {
		String duration = null;
		if ("%1$02d:%2$02d:%3$02d".equals(format)) {

			if (sb == null) {
				sb = new StringBuilder(8);
			} else {
				sb.setLength(0); // Cleanup the buffer
			}
			sb.append(hours);
			sb.append(':');

			// check minutes
			if (minutes < 10) {
				sb.append('0');
			} else {
				sb.append(toDigitChar(minutes / 10));
			}
			sb.append(toDigitChar(minutes % 10));
			sb.append(':');

			// check seconds
			if (seconds < 10) {
				sb.append('0');
			} else {
				sb.append(toDigitChar(seconds / 10));
			}
			sb.append(toDigitChar(seconds % 10));

			duration = sb.toString();
		} else {
			duration = String.format(format, hours, minutes, seconds);
		}
		return duration;
	}
	
	private static String formatMinutesSeconds(StringBuilder sb, String format, long minutes, long seconds) {
		String duration = null;
		if ("%1$02d:%2$02d".equals(format)) {
			if (sb == null) {
				sb = new StringBuilder(8);
			} else {
				sb.setLength(0); // Cleanup the buffer
			}
			// check minutes
			if (minutes < 10) {
				sb.append('0');
			} else {
				sb.append(toDigitChar(minutes / 10));
			}
			sb.append(toDigitChar(minutes % 10));
			sb.append(':');

			// check seconds
			if (seconds < 10) {
				sb.append('0');
			} else {
				sb.append(toDigitChar(seconds / 10));
			}
			sb.append(toDigitChar(seconds % 10));

			duration = sb.toString();
		} else {
			duration = String.format(format, minutes, seconds);
		}

		return duration;
	}
	
  /**
   * Maps 0 to 9 to their digit characters, e.g. 7 gives '7'; other values give non-digit
   * characters.
   */
  private static char toDigitChar(long value) {
      return (char) ('0' + value);
  }
  
  /**
   * <p>
   * Checks if two dates are on the same day ignoring time.
   * </p>
   * <p>
   * 28 Mar 2002 13:45 and 28 Mar 2002 06:01 would return true. 28 Mar 2002 13:45
   * and 12 Mar 2002 13:45 would return false.
   * </p>
   * 
   * @param date1
   *            the first date, not altered, not null
   * @param date2
   *            the second date, not altered, not null
   * @return true if they represent the same day
   * @throws IllegalArgumentException
   *             if either date is <code>null</code>
   */
  public static boolean isSameDay(Date date1, Date date2) {
    if (date1 == null || date2 == null) {
        throw new IllegalArgumentException("The dates must not be null");
    }
    Calendar cal1 = Calendar.getInstance();
    cal1.setTime(date1);
    Calendar cal2 = Calendar.getInstance();
    cal2.setTime(date2);
    return isSameDay(cal1, cal2);
  }
  
  /**
   * <p>
   * Checks if two calendars represent the same day ignoring time.
   * </p>
   * <p>
   * 28 Mar 2002 13:45 and 28 Mar 2002 06:01 would return true. 28 Mar 2002 13:45
   * and 12 Mar 2002 13:45 would return false.
   * </p>
   * 
   * @param cal1
   *            the first calendar, not altered, not null
   * @param cal2
   *            the second calendar, not altered, not null
   * @return true if they represent the same day
   * @throws IllegalArgumentException
   *             if either calendar is <code>null</code>
   */
  public static boolean isSameDay(Calendar cal1, Calendar cal2) {
    if (cal1 == null || cal2 == null) {
        throw new IllegalArgumentException("The dates must not be null");
    }
    // Each calendar's fields are read in its own time zone, so calendars in different zones are
    // compared by their local days.
    return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
            cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
            cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
  }
  
  /**
   * A null date throws IllegalArgumentException from isSameDay.
   */
  public static boolean isToday(Date date) {
    return isSameDay(date, Calendar.getInstance().getTime());
  }
  
  /**
   * <p>
   * Checks if a given day is today
   * </p>
   * 
   * @param cal
   *            the calendar, not altered, not null.
   * @return true if the calendar is today
   * @throws IllegalArgumentException
   *             if the calendar is <code>null</code>
   */
  public static boolean isToday(Calendar cal) {
    return isSameDay(cal, Calendar.getInstance());
  }
  
  /**
   * Format a date as a local time in HH:MM
   */
  public static String formatLocalTime(Date date) {
    // SimpleDateFormat take the default time zone on instantiation, 
    // so change it every time to make sure we have the one we want.
    timeFormat.setTimeZone(TimeZone.getDefault());
    return timeFormat.format(date);
  }
  
  /**
   * Returns a date given number of days ago
   * @param daysAgo 0 for today, 1 for yesterday, etc
   * @return a new date given number of days ago
   */
  public static Date getDaysAgo(int daysAgo){
	Calendar calendar = Calendar.getInstance();
    // Keeps the current time of day, so 1 is this moment yesterday, not yesterday's midnight.
    // Negative values move forward.
    calendar.add(Calendar.DAY_OF_MONTH, -1 * daysAgo);

    return calendar.getTime();
  }
  
  /**
   * Gives the opposite timezone offset in minutes for recording the local time. The offset
   * includes both the standard timezone and daylight savings.
   * @param date recording local time
   * @return the negative (different sign) timezone offset in minutes
   */
  public static long getTimeZoneOffsetMinutes(Date date){
  	Calendar calendar = Calendar.getInstance();
  	calendar.setTime(date);
  	// Offset for the given date with DST included, then sign-flipped into minutes: UTC+8 (28800000
  	// ms) gives -480 and UTC-5 gives 300.
  	int offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
    		
		return -offset/(1000 * 60);
  }
  
  public static String formatUtcDateTime(Date date) {
    // Changes the shared formatter's zone; formatLocalDateTime sets it back on every call.
    dateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    return dateTimeFormat.format(date);
  }
  
  public static String formatInUtc(Date date, SimpleDateFormat format) {
    // The caller's format keeps the UTC zone after this call.
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format.format(date);
  }
  
  /**
   * Format a date as a local date/time in the default pattern.
   */
  public static String formatLocalDateTime(Date date) {
    // SimpleDateFormat take the default time zone on instantiation, 
    // so change it every time to make sure we have the one we want.
    dateTimeFormat.setTimeZone(TimeZone.getDefault());
    return dateTimeFormat.format(date);
  }
  
  public static Date addMillis(Date date, long millis) {
    // Adds an exact number of milliseconds, going back when negative, and returns a new Date.
    return new DateTime(date).plus(millis).toDate();
  }
}
