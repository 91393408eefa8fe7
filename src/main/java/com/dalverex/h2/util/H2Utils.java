/*
 * Gathers static helpers used across the app: number and unit formatting, date and time-of-day
 * parsing, classifying a time into meal periods from the user's daily routine, weekly measurement
 * reminder alarms, sync and network request start-up, resource lookups and share intents. Much of
 * it reads shared state from AppPreferences, above all the user setting's routine times, the
 * measurement plan and the sync flags. The time classifiers turn "HH:mm" routine strings and a
 * Date into seconds since midnight, then compare them with one-hour windows and with the
 * boundaries computed by mealWindowEnd. scheduleAlarms and cancelAllAlarms must walk the same plan
 * lists in the same order, because alarms are matched only by a running request code. The network
 * helpers start requests through H2Api and leave the follow-up work to the listener objects they
 * pass in.
 */
package com.dalverex.h2.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.volley.Response;
import com.dalverex.h2.CompletionCallback;
import com.dalverex.h2.CustomAlarmService;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.fragment.settings.MeasurementPlanFragment;
import com.dalverex.h2.model.DailyRoutine;
import com.dalverex.h2.model.MeasurementDefaultPlan;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.model.Version;
import com.dalverex.h2.revamp.model.Medicine;
import com.h2.data.cache.CableRepository;
import com.h2.data.cache.DiaryMeasure;
import com.h2.data.cache.DiaryRepository;
import com.h2.data.cache.UserMeterRepository;
import com.h2.model.api.MeasurementPlan;
import com.h2.model.db.Cable;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryPhoto;
import com.h2.model.db.UserMeter;
import com.h2.util.CollectionUtils;
import com.h2.util.ResourceUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@Deprecated
public class H2Utils {

    /**
     * Return the current screen width of the device
     */
    public static final int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // The metrics come from the activity window's default display, so the width is in pixels
        // and follows the current orientation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Get the action bar height for app
     */
    public static int getActionBarHeight(Context ctx) {
        TypedValue tv = new TypedValue();
        // Resolves the theme's actionBarSize attribute, following references; the result is a
        // complex dimension that the next line turns into whole pixels using the current display
        // density.
        ctx.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        return TypedValue.complexToDimensionPixelSize(tv.data, ctx.getResources().getDisplayMetrics());
    }

    public static int dimenResToPx(Context context, int id) {
        // getDimension already applies density scaling; the cast then drops any fraction, so
        // 26.25px becomes 26.
        return (int) context.getResources().getDimension(id);
    }

    public static int dpToPx(Context context, int value) {
        // Scales by display density and truncates: 10dp at density 2.625 is 26.25px and is
        // returned as 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, context.getResources().getDisplayMetrics());
    }

    /**
     * Generate date base on timezone UTC giving time in UTC
     *
     * @param dateStr ISO date time
     * @return date
     */
    public static Date parseUtcDate(String dateStr) {
        // Reads fields at fixed character positions (year 0-3, month 5-6, day 8-9, hour 11-12,
        // minute 14-15, second 17-18) and ignores anything after them, including any zone suffix.
        // A string shorter than 19 characters throws StringIndexOutOfBoundsException, and a
        // non-digit field throws NumberFormatException.
        Calendar calendar = new GregorianCalendar();
        // The calendar starts at the current instant. The zone is set before any field, so the
        // parts are read as UTC. Every field from year to second is then overwritten.
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.set(Calendar.YEAR, Integer.parseInt(dateStr.substring(0, 4)));
        // Calendar months are zero-based, so month text 01 becomes 0.
        calendar.set(Calendar.MONTH, Integer.parseInt(dateStr.substring(5, 7)) - 1);
        calendar.set(Calendar.DATE, Integer.parseInt(dateStr.substring(8, 10)));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dateStr.substring(11, 13)));
        calendar.set(Calendar.MINUTE, Integer.parseInt(dateStr.substring(14, 16)));
        calendar.set(Calendar.SECOND, Integer.parseInt(dateStr.substring(17, 19)));
        // Without this, the milliseconds of the current instant would carry into the result.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static String formatIsoDate(Date date) {
        // Formats in the device default time zone; Z writes the offset as a sign and four digits,
        // such as +0000 for UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        return sdf.format(date);
    }

    public static String convertIsoToLocal(String dateStr) {
        // Stays empty when parsing fails, so callers get "" instead of an exception.
        String newDate = "";
        try {
            // For parsing, the Z letters accept both RFC 822 offsets such as +0800 and general
            // GMT-style zones.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZ", Locale.ENGLISH);
            Date parsedDate = sdf.parse(dateStr);
            // The trailing +0000 is literal text in the pattern, not a computed offset.
            SimpleDateFormat printSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss +0000", Locale.ENGLISH);
            printSdf.setTimeZone(new SimpleTimeZone(2, "UTC"));
            newDate = printSdf.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }

    public static String getDateCode() {
        return "0628";
    }

    /**
     * Format the value by unit: one decimal for "mmol/L" and "%", none for "mg/dL" and "mmol/mol".
     */
    public static String formatGlucoseByUnit(double value, String unit) {
        // The first comparison tolerates null, but the second calls unit.equals, so a null unit
        // throws NullPointerException. Any unit other than the four listed returns the literal
        // "0".
        if ("mmol/L".equals(unit) || unit.equals("%")) {
            // Rounds half-up before formatting, so 5.55 mmol/L becomes 5.6 and prints "5.6".
            // String.format uses the default locale, so the separator may be a comma.
            return String.format("%.1f", roundDouble(value, 1));
        } else if ("mg/dL".equals(unit) || unit.equals("mmol/mol")) {
            // Whole numbers only: 100.5 mg/dL rounds half-up to 101 and prints "101".
            return String.format("%.0f", roundDouble(value, 0));
        }
        return "0";
    }

    public static String formatOneDecimal(double value) {
        // 3.14 rounds to 3.1 and prints "3.1"; the separator follows the default locale.
        return String.format("%.1f", roundDouble(value, 1));
    }

    public static String formatTrimmedDecimal(double value) {
        // Whole numbers lose the decimal: 7.0 gives 70 % 10 == 0 and prints "7", while 7.25 gives
        // 2.5, so roundDouble makes 7.3 and it prints "7.3". The test uses the unrounded value, so
        // 7.96 takes the one-decimal path and prints "8.0".
        String format = value * 10 % 10 == 0 ? "%.0f" : "%.1f";
        return String.format(format, roundDouble(value, 1));
    }

    /**
     * Rounding double to specified precision
     */
    public static double roundDouble(double value, int precision) {

        // Building the BigDecimal from Double.toString uses the shortest decimal text of the
        // double, so 2.675 rounds half-up to 2.68; building it from the double itself would see
        // the binary value just below 2.675 and give 2.67.
        BigDecimal b = new BigDecimal(Double.toString(value));
        double result = b.setScale(precision, BigDecimal.ROUND_HALF_UP).doubleValue();
        return result;
    }

    /**
     * Rounding float to specified precision
     */
    public static float roundFloat(float value, int precision) {

        // Rounds half-down, unlike the double helpers: 2.25f becomes 2.2, while roundDouble(2.25,
        // 1) gives 2.3.
        BigDecimal b = new BigDecimal(Float.toString(value));
        float result = b.setScale(precision, BigDecimal.ROUND_HALF_DOWN).floatValue();
        return result;
    }

    public static float roundToFloat(double value, int precision) {
        // Rounds in decimal as roundDouble does, then narrows to float, so the result has float
        // precision: 1.25 at precision 1 gives 1.3f.
        BigDecimal b = new BigDecimal(Double.toString(value));
        float result = b.setScale(precision, BigDecimal.ROUND_HALF_UP).floatValue();
        return result;
    }

    public static void showKeyboard(Context context, View view) {
        // A null context makes the call do nothing; the view itself must not be null.
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            view.clearFocus();
            // showSoftInput is tried only while the view is displayed. Otherwise a
            // ViewAttachKeyboardListener holding the view and the input method manager is
            // registered on the view for its attach-state changes.
            if (view.isShown()) {
                imm.showSoftInput(view, 0);
                view.requestFocus();
            } else {
                view.addOnAttachStateChangeListener(new ViewAttachKeyboardListener(view, imm));
            }
        }
    }

    public static void setRegularFont(TextView tv) {
        Typeface tf = FontCache.getTypeface(tv.getContext(), "roboto_regular");
        tv.setTypeface(tf);
    }

    /**
     * Same as setRegularFont, with an optional text color as well.
     */
    public static void setRegularFontAndColor(TextView tv,int colorId) {
        Typeface tf = FontCache.getTypeface(tv.getContext(), "roboto_regular");
        tv.setTypeface(tf);
        // -1 means the text color is left as it is; any other value is resolved as a color
        // resource id.
        if(colorId!=-1){
            tv.setTextColor(tv.getResources().getColor(colorId));
        }
    }

    /**
     * Same as setRegularFontAndColor, but with the roboto_medium typeface.
     */
    public static void setMediumFontAndColor(TextView tv,int colorId) {
        Typeface tf = FontCache.getTypeface(tv.getContext(), "roboto_medium");
        tv.setTypeface(tf);
        if(colorId!=-1){
            tv.setTextColor(tv.getResources().getColor(colorId));
        }
    }

    /**
     * Same as setRegularFontAndColor, but with the roboto_bold typeface.
     */
    public static void setBoldFontAndColor(TextView tv,int colorId) {
        Typeface tf = FontCache.getTypeface(tv.getContext(), "roboto_bold");
        tv.setTypeface(tf);
        if(colorId!=-1){
            tv.setTextColor(tv.getResources().getColor(colorId));
        }
    }

    public static void applyRegularFont(Context aContext, View aView) {
        // Any exception during the walk is swallowed, so a failure partway through leaves earlier
        // views restyled and later ones untouched.
        try {
            // Walks the view tree depth-first. Groups recurse into each child, text views
            // (including subclasses such as buttons and edit texts) get the regular typeface, and
            // other views are left alone.
            if (aView instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) aView;
                for (int i = 0; i < container.getChildCount(); i++)
                    applyRegularFont(aContext, container.getChildAt(i));
            } else if (aView instanceof TextView) {
                Typeface tf = FontCache.getTypeface(aContext, "roboto_regular");
                ((TextView) aView).setTypeface(tf);
            }
        } catch (Exception e) {
        }
    }

    public static List<Diary> getAllDiaries() {
        DiaryRepository diaryRepository = DiaryRepository.getInstance();
        return diaryRepository.findBackupRecords();
    }

    public static List<Diary> getGlucoseDiaries() {
        DiaryRepository diaryRepository = DiaryRepository.getInstance();
        // Only diaries whose glucose value is above zero come back; a value of exactly 0 is
        // excluded.
        return diaryRepository.findAboveValue(DiaryMeasure.GlucoseValue, 0.0);
    }

    public static String getVersionName(Context context) {
        // Stays empty if the package lookup fails.
        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
            // Everything from the first '(' onward is dropped and the rest trimmed, so a version
            // name with a parenthesised suffix is cut down to the part before it.
            if (version.contains("(")) {
                version = version.substring(0, version.indexOf("(")).trim();
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static int getVersionCode(Context context) {
        // 0 is returned when the package cannot be found.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getDeviceModelName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test is case-sensitive. With manufacturer "abc", model "abc x1" gives "Abc
        // x1" (only the model), while model "Q7" gives "Abc Q7".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    private static String capitalize(String s) {
        // Null and empty input both give an empty string.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        // Only the first character changes and the rest keeps its case, so "aBC" becomes "ABC" and
        // "xyz" becomes "Xyz".
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static float getHoursFraction(Calendar calendar) {
        // The Date getters read the calendar's instant in the device default zone, not the
        // calendar's own zone. Seconds are ignored, so 14:45:59 gives 14 + 45/60 = 14.75.
        return (float) calendar.getTime().getHours() + (float) (calendar.getTime().getMinutes() / 60.0);
    }

    public static float convertGlucose(String present, String desired, double value) {
        // Null units or equal units skip conversion but are still rounded to two decimals.
        if (present == null || desired == null || present.equals(desired)) {
            return (float) roundDouble(value, 2);
        }

        if (present.equals("mg/dL") && desired.equals("mmol/L")) {
            // The factor is a float literal widened to double, so it carries float error: 180
            // mg/dL gives about 9.990000 before rounding and 9.99 after.
            return (float) roundDouble(value * (float) 0.0555, 2);
        } else if (present.equals("mmol/L") && desired.equals("mg/dL")) {
            // Dividing by the same factor reverses the conversion: 5.55 mmol/L gives about 100.0.
            return (float) roundDouble(value / (float) 0.0555, 2);
        }
        // Any other pair, such as units involving % or mmol/mol, falls through unconverted.
        return (float) roundDouble(value, 2);
    }

    public static Date parseDateTime(String dateTimeStr) {
        try {
            // Uses the device default zone and locale. parse(String) reads from the start and does
            // not need the whole string to match, so trailing text is ignored.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return formatter.parse(dateTimeStr);
        } catch (Exception e) {

        }
        // Null means any failure, including null input or text that does not match the pattern.
        return null;
    }

    public static Long minutesUntil(String dateTimeStr) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date result = formatter.parse(dateTimeStr);
            Date now = new Date();
            // Integer division truncates toward zero, so a time 90 seconds ahead gives 1 and one
            // 90 seconds past gives -1; past times come out negative.
            return (result.getTime() - now.getTime()) / (60 * 1000);
        } catch (Exception e) {

        }
        // Null here means the string could not be parsed.
        return null;
    }

    public static int timeStringToSeconds(String time) {
        String[] segments = time.split(":");
        // Only hours and minutes count, so "07:30" gives 7*3600 + 30*60 = 27000 and any seconds
        // part is ignored. Input without a colon throws ArrayIndexOutOfBoundsException;
        // non-numeric parts throw NumberFormatException.
        return Integer.parseInt(segments[0].trim()) * 3600 + Integer.parseInt(segments[1].trim()) * 60;
    }

    public static int dateToSeconds(Date date) {
        // Seconds since local midnight in the device default zone. Unlike timeStringToSeconds,
        // this includes seconds, so 07:30:15 gives 27015.
        return date.getHours() * 3600 + date.getMinutes() * 60 + date.getSeconds();
    }

    public static void scheduleAlarms(Context context) {
        Log.i("set_alarm", "setAlarm");
        // Nothing is scheduled unless the measurement-plan alert preference is on. Alarms already
        // set are left as they are; removing them is the job of cancelAllAlarms.
        if (AppPreferences.isAlertMeasurementPlan()) {
            // One try covers the whole loop. A routine time that cannot be parsed, or a missing
            // routine, stops every alarm after it, while alarms already set stay in place.
            try {
                UserSetting userSetting = AppPreferences.getUserSetting();
                MeasurementPlan userPlan = AppPreferences
                        .getMeasurementPlan();
                if (userPlan != null) {
                    // For each plan id the user chose, every default plan with that id gets one
                    // alarm, in list order; the request codes depend on that order.
                    List<Integer> listUsed = userPlan.getPlanIds();
                    List<MeasurementDefaultPlan> listDefault = AppPreferences.getDefaultMeasurementPlans();
                    DateFormat df = new SimpleDateFormat("HH:mm");

                    int bf, l, bt, alarmCode;
                    // bf minutes are subtracted from a meal time for the before entries, l minutes
                    // are added for the after entries, and bt minutes are subtracted from bedtime.
                    bf = AppPreferences.getAlertBm();
                    l = AppPreferences.getAlertAm();
                    bt = AppPreferences.getAlertBedtime();
                    alarmCode = 1;
                    for (Integer id : listUsed) {
                        for (MeasurementDefaultPlan mdp : listDefault) {

                            if (id.intValue() == mdp.getPlanId()) {

                                String content = "";
                                // A scratch clock for the meal-time arithmetic; only its hour and
                                // minute are kept, never its date.
                                Calendar calendar = Calendar.getInstance();
                                String time_name = mdp.getStatus();
                                int dayOfWeek = mdp.getDayOfWeek();

                                int hourOfDay = 0;
                                int minute = 0;

                                // Nothing is computed for this name, so hourOfDay and minute stay
                                // 0 and content stays empty: the alarm fires at 00:00 with empty
                                // alert text.
                                if (time_name.equals(MeasurementPlanFragment.MEAL_TIME_NAMES[0])) { // daily

                                } else if (time_name
                                        .equals(MeasurementPlanFragment.MEAL_TIME_NAMES[1])) { // before breakfast

                                    // With breakfast "07:00" and bf 30 the calendar moves to
                                    // 06:30; with "00:10" it rolls back to 23:40 of the previous
                                    // day, and only that hour and minute are used.
                                    Date date = df
                                            .parse(userSetting.routine.breakfast);
                                    calendar.set(Calendar.HOUR_OF_DAY,
                                            date.getHours());
                                    calendar.set(Calendar.MINUTE,
                                            date.getMinutes());
                                    calendar.add(Calendar.MINUTE, -bf);
                                    hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                                    minute = calendar.get(Calendar.MINUTE);
                                    content = context
                                            .getString(R.string.alert_time_before);

                                } else if (time_name
                                        .equals(MeasurementPlanFragment.MEAL_TIME_NAMES[2])) { // after breakfast

                                    Date date = df
                                            .parse(userSetting.routine.breakfast);
                                    calendar.set(Calendar.HOUR_OF_DAY,
                                            date.getHours());
                                    calendar.set(Calendar.MINUTE,
                                            date.getMinutes());
                                    // Breakfast "07:00" with l set to 120 gives 09:00.
                                    calendar.add(Calendar.MINUTE, l);
                                    hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                                    minute = calendar.get(Calendar.MINUTE);
                                    content = context
                                            .getString(R.string.alert_time_after);

                                } else if (time_name
                                        .equals(MeasurementPlanFragment.MEAL_TIME_NAMES[3])) { // before lunch

                                    // Same arithmetic as the breakfast branches, starting from the
                                    // routine's lunch time.
                                    Date date = df
                                            .parse(userSetting.routine.lunch);
                                    calendar.set(Calendar.HOUR_OF_DAY,
                                            date.getHours());
                                    calendar.set(Calendar.MINUTE,
                                            date.getMinutes());
                                    calendar.add(Calendar.MINUTE, -bf);
                                    hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                                    minute = calendar.get(Calendar.MINUTE);
                                    content = context
                                            .getString(R.string.alert_time_before);

                                } else if (time_name
                                        .equals(MeasurementPlanFragment.MEAL_TIME_NAMES[4])) { // after lunch

                                    Date date = df
                                            .parse(userSetting.routine.lunch);
                                    calendar.set(Calendar.HOUR_OF_DAY,
                                            date.getHours());
                                    calendar.set(Calendar.MINUTE,
                                            date.getMinutes());
                                    calendar.add(Calendar.MINUTE, l);
                                    hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                                    minute = calendar.get(Calendar.MINUTE);
                                    content = context
                                            .getString(R.string.alert_time_after);

                                } else if (time_name
                                        .equals(MeasurementPlanFragment.MEAL_TIME_NAMES[5])) { // before dinner

                                    // Same arithmetic again, starting from the routine's dinner
                                    // time.
                                    Date date = df
                                            .parse(userSetting.routine.dinner);
                                    calendar.set(Calendar.HOUR_OF_DAY,
                                            date.getHours());
                                    calendar.set(Calendar.MINUTE,
                                            date.getMinutes());
                                    calendar.add(Calendar.MINUTE, -bf);
                                    hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                                    minute = calendar.get(Calendar.MINUTE);
                                    content = context
                                            .getString(R.string.alert_time_before);

                                } else if (time_name
                                        .equals(MeasurementPlanFragment.MEAL_TIME_NAMES[6])) { // after dinner

                                    Date date = df
                                            .parse(userSetting.routine.dinner);
                                    calendar.set(Calendar.HOUR_OF_DAY,
                                            date.getHours());
                                    calendar.set(Calendar.MINUTE,
                                            date.getMinutes());
                                    calendar.add(Calendar.MINUTE, l);
                                    hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                                    minute = calendar.get(Calendar.MINUTE);
                                    content = context
                                            .getString(R.string.alert_time_after);

                                } else if (time_name
                                        .equals(MeasurementPlanFragment.MEAL_TIME_NAMES[7])) { // before bedtime

                                    Date date = df
                                            .parse(userSetting.routine.bedTime);
                                    calendar.set(Calendar.HOUR_OF_DAY,
                                            date.getHours());
                                    calendar.set(Calendar.MINUTE,
                                            date.getMinutes());
                                    // Bedtime uses its own offset bt: bedtime "22:30" with bt 15
                                    // lands at 22:15.
                                    calendar.add(Calendar.MINUTE, -bt);
                                    hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                                    minute = calendar.get(Calendar.MINUTE);
                                    content = context
                                            .getString(R.string.alert_time_bedtime);

                                }
                                // Picks the next date that falls on the plan's dayOfWeek; Calendar
                                // counts Sunday as 1 through Saturday as 7.
                                Calendar cal = Calendar.getInstance();
                                // A later weekday this week: from Tuesday (3) to Thursday (5) adds
                                // 2 days.
                                if (dayOfWeek > cal.get(Calendar.DAY_OF_WEEK)) {
                                    cal.add(Calendar.DAY_OF_YEAR,
                                            dayOfWeek
                                                    - cal.get(Calendar.DAY_OF_WEEK));
                                } else if (dayOfWeek < cal
                                        .get(Calendar.DAY_OF_WEEK)) {
                                    // An earlier weekday wraps to next week: from Thursday (5) to
                                    // Monday (2) adds 7 - (5 - 2) = 4 days.
                                    cal.add(Calendar.DAY_OF_YEAR,
                                            7
                                                    - (cal.get(Calendar.DAY_OF_WEEK) - dayOfWeek));

                                } else if (hourOfDay < cal.get(Calendar.HOUR_OF_DAY)
                                        || (hourOfDay == cal
                                        .get(Calendar.HOUR_OF_DAY) && minute <= cal
                                        .get(Calendar.MINUTE))) {
                                    // Same weekday, but the alarm time has passed or is this very
                                    // minute: a full week is added so the first trigger lies in
                                    // the future.
                                    cal.add(Calendar.DAY_OF_YEAR, 7);
                                }
                                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                cal.set(Calendar.MINUTE, minute);
                                // Milliseconds keep their value from the current time.
                                cal.set(Calendar.SECOND, 0);

                                Intent intent = new Intent(context,
                                        CustomAlarmService.class);
                                intent.putExtra(CustomAlarmService.EXTRA_ALERT_TEXT, content);

                                // FLAG_UPDATE_CURRENT replaces the extras of an existing
                                // PendingIntent with the same request code and intent, so
                                // rescheduling swaps in the new alert text.
                                PendingIntent pendingIntent = PendingIntent
                                        .getService(context, alarmCode, intent,
                                                PendingIntent.FLAG_UPDATE_CURRENT);
                                AlarmManager manager = (AlarmManager) context
                                        .getSystemService(Context.ALARM_SERVICE);

                                // RTC_WAKEUP fires at the wall-clock time even when the device
                                // sleeps, repeating every 7 days (604800000 ms). On newer
                                // platforms setRepeating may be batched and delivered inexactly.
                                manager.setRepeating(AlarmManager.RTC_WAKEUP, cal
                                                .getTimeInMillis(), 1000 * 60 * 60 * 24 * 7,
                                        pendingIntent);

                                // Request codes count up (1, 2, 3, ...), one per alarm.
                                // cancelAllAlarms counts the same way, so both must walk listUsed
                                // and listDefault in the same order for each cancel to reach the
                                // alarm it scheduled.
                                alarmCode++;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike scheduleAlarms, this runs whether or not the alert preference is on.
     */
    public static void cancelAllAlarms(Context context) {
        // Codes are rebuilt from the plan stored now, so exactly as many codes are cancelled as
        // the current lists produce.
        int alarmCode = 1;
        Log.i("jdoe", "cancelAllAlarm");
        try {
            MeasurementPlan userPlan = AppPreferences
                    .getMeasurementPlan();
            if (userPlan != null) {
                List<Integer> listUsed = userPlan.getPlanIds();
                List<MeasurementDefaultPlan> listDefault = AppPreferences
                        .getDefaultMeasurementPlans();

                for (Integer id : listUsed) {
                    for (MeasurementDefaultPlan mdp : listDefault) {
                        if (id.intValue() == mdp.getPlanId()) {

                            String content = "";
                            String time_name = mdp.getStatus();

                            if (time_name.equals(MeasurementPlanFragment.MEAL_TIME_NAMES[0])) { // daily

                            } else if (time_name
                                    .equals(MeasurementPlanFragment.MEAL_TIME_NAMES[1])) { // before breakfast

                                content = context
                                        .getString(R.string.alert_time_before);

                            } else if (time_name
                                    .equals(MeasurementPlanFragment.MEAL_TIME_NAMES[2])) { // after breakfast

                                content = context
                                        .getString(R.string.alert_time_after);

                            } else if (time_name
                                    .equals(MeasurementPlanFragment.MEAL_TIME_NAMES[3])) { // before lunch

                                content = context
                                        .getString(R.string.alert_time_before);

                            } else if (time_name
                                    .equals(MeasurementPlanFragment.MEAL_TIME_NAMES[4])) { // after lunch

                                content = context
                                        .getString(R.string.alert_time_after);

                            } else if (time_name
                                    .equals(MeasurementPlanFragment.MEAL_TIME_NAMES[5])) { // before dinner

                                content = context
                                        .getString(R.string.alert_time_before);

                            } else if (time_name
                                    .equals(MeasurementPlanFragment.MEAL_TIME_NAMES[6])) { // after dinner

                                content = context
                                        .getString(R.string.alert_time_after);

                            } else if (time_name
                                    .equals(MeasurementPlanFragment.MEAL_TIME_NAMES[7])) { // before bedtime

                                content = context
                                        .getString(R.string.alert_time_bedtime);

                            }

                            // Cancel matching uses the request code and the intent's component,
                            // not its extras, so this bare intent reaches the alarm set with the
                            // same code.
                            Intent intent = new Intent(context,
                                    CustomAlarmService.class);

                            PendingIntent pendingIntent = PendingIntent
                                    .getService(context, alarmCode, intent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);
                            AlarmManager manager = (AlarmManager) context
                                    .getSystemService(Context.ALARM_SERVICE);

                            manager.cancel(pendingIntent);

                            alarmCode++;

                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void syncData(Context ctx, CompletionCallback cb) {
        try {
            // When settings must be refreshed first, cb is handed to UserSettingFetchCallback
            // along with the context. Otherwise data sync is started and cb runs at once, before
            // any fetched data has arrived.
            if (AppPreferences.needsSettingSync) {
                UserSettingFetchCallback cb2 = new UserSettingFetchCallback(ctx, cb);
                H2Api.fetchUserSetting(ctx, cb2, new NoOpErrorListener2());
            } else {
                syncDataIfEnabled(ctx);
                if (cb != null) {
                    // cb may be null.
                    cb.onFinished();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Might do sync, depending on AppPreferences.needsDataSync
     */
    public static void syncDataIfEnabled(Context ctx) {
        if (AppPreferences.needsDataSync) {
            // The request uses the application instance, while the callback keeps ctx.
            H2Api.fetchMeasurementPlan(H2Application.getInstance(), new MeasurementPlanFetchCallback(ctx), new NoOpErrorListener());
        }
    }

    public static String reverseNameOrder(String name) {
        String locale = "";
        // A null name is returned as null.
        try {
            locale = Locale.getDefault().toString();
            // For locales whose string form contains "zh" or "ja", the last space-separated word
            // moves to the front with no space: "A B C" becomes "CA B". Names without a space, and
            // other locales, pass through unchanged.
            if ((locale.contains("zh") || locale.contains("ja")) && name.contains(" ")) {
                StringBuffer sb = new StringBuffer();
                name = sb.append(name.substring(name.lastIndexOf(' ') + 1)).append(name.substring(0, name.lastIndexOf(" "))).toString();
            }
        } catch (Exception e) {

        }
        return name;

    }

    public static String getDateTimePattern(boolean showTime) {
        String dateTimeFormat = "";
            // Only the locale's string form is checked, so any locale containing "zh" gets
            // year-first dates; E adds the abbreviated weekday.
            String locale = Locale.getDefault().toString();
            if (locale.contains("zh")) {
                dateTimeFormat = "E yyyy-MM-dd";
            } else {
                dateTimeFormat = "E MM/dd/yyyy";
            }
            if (showTime) {
                // 24-hour time is added for either date order.
                dateTimeFormat += " HH:mm";
            }

        return dateTimeFormat;
    }

    public static boolean hasMatchingGlucose(Date dateLoged, int period, Float value, Long exceptedDiaryId) {
        // period is in minutes; period 5 gives 300000 ms on each side of dateLoged. The product is
        // computed in int, so very large periods overflow before widening to long.
        Date startDate = new Date(dateLoged.getTime() - period * 60 * 1000);
        Date endDate = new Date(dateLoged.getTime() + period * 60 * 1000);
        // Asks for glucose diaries with the DEFAULT property inside the window, leaving out the
        // entry whose id is exceptedDiaryId.
        List<Diary> diaries = DiaryRepository.getInstance().findInRangeExcluding(DiaryMeasure.GlucoseValue, Diary.PropertyValue.DEFAULT.getIntValue(), startDate, endDate, exceptedDiaryId);
        if (CollectionUtils.isNotEmpty(diaries)) {
            for (Diary diary : diaries) {
                // Values count as equal after both are rounded to one decimal, so 5.46 and 5.54
                // both match 5.5. A null value throws when unboxed.
                if (H2Utils.roundDouble(diary.getGlucoseValue(), 1) == H2Utils.roundDouble(value, 1)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void syncMeters(Context context, List<UserMeter> remoteMeters) {
        // The local list is read on the calling thread. Both meter lists and the two empty lists
        // go to DiarySyncTask, and this method returns once execute() is called.
        List<UserMeter> localMeters = UserMeterRepository.getInstance().loadAll();
        List<UserMeter> toBeInserted = new ArrayList<UserMeter>();
        List<UserMeter> toBeDeleted = new ArrayList<UserMeter>();
        DiarySyncTask syncTask = new DiarySyncTask(toBeDeleted, remoteMeters, localMeters, toBeInserted, context);
        syncTask.execute();
    }

    public static void syncCables(Context context, List<Cable> remoteCables) {
        // Same shape as syncMeters, using CableSyncTask and no context.
        List<Cable> localCables = CableRepository.getInstance().loadAll();
        List<Cable> toBeInserted = new ArrayList<Cable>();
        List<Cable> toBeDeleted = new ArrayList<Cable>();
        CableSyncTask syncTask = new CableSyncTask(toBeDeleted, remoteCables, localCables, toBeInserted);
        syncTask.execute();
    }

    static boolean isSameMeter(UserMeter localMeter, UserMeter remoteMeter) {
        // Reference numbers match when equal or both null. Serial numbers and models must both be
        // present and equal, so a meter lacking either never matches.
        return Objects.equals(remoteMeter.getReferNumber(), localMeter.getReferNumber()) &&
                remoteMeter.getSerialNumber() != null &&
                localMeter.getSerialNumber() != null &&
                remoteMeter.getSerialNumber().equals(localMeter.getSerialNumber()) &&
                remoteMeter.getModel() != null &&
                localMeter.getModel() != null &&
                remoteMeter.getModel().equals(localMeter.getModel());
    }

    static boolean isSameCable(Cable localCable, Cable remoteCable) {
        // Serial number and MAC address each match when both are non-null and equal, or when both
        // are empty, and both fields must match. TextUtils.isEmpty treats null and "" alike, so
        // null on one side and "" on the other count as a match.
        return ((remoteCable.getSerialNumber() != null &&
                localCable.getSerialNumber() != null && remoteCable.getSerialNumber().equals(localCable.getSerialNumber())) ||
                (TextUtils.isEmpty(remoteCable.getSerialNumber()) && TextUtils.isEmpty(localCable.getSerialNumber()))
        ) &&
                ((remoteCable.getMacAddress() != null && localCable.getMacAddress() != null && remoteCable.getMacAddress().equals(localCable.getMacAddress())) ||
                        (TextUtils.isEmpty(remoteCable.getMacAddress()) && TextUtils.isEmpty(localCable.getMacAddress())));
    }

    static void refreshDiary(Context ctx) {
        try {
            DiaryRefreshErrorListener error = new DiaryRefreshErrorListener();
            DiaryFetchListener listener = new DiaryFetchListener();
            String last_refresh = AppPreferences.getLastDiaryRefreshTime();
            // With no stored refresh time, the current time in formatIsoDate's form is used. A
            // null stored value throws and ends in the catch.
            if (last_refresh.isEmpty()) {
                last_refresh = formatIsoDate(new Date());
            }
            // In this call the error listener comes before the success listener.
            H2Api.fetchUserByIdentify(H2Application.getInstance(), last_refresh, error, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the meal period of the given time: within an hour of a meal (before_meal), from an hour after
     * a meal until the end of its window (after_meal), within an hour of bedtime (bedtime), or empty otherwise
     */
    public static String getMealPeriod(Date day) {
        // times in seconds from beginning of day
        DailyRoutine dailyRoutine = AppPreferences.getUserSetting().routine;
        // Routine strings are parsed as "HH:mm" into seconds since midnight; a malformed one
        // throws out of this method.
        int breakfast     = timeStringToSeconds(dailyRoutine.getBreakfast());
        int lunch         = timeStringToSeconds(dailyRoutine.getLunch());
        int dinner        = timeStringToSeconds(dailyRoutine.getDinner());
        int bedtime       = timeStringToSeconds(dailyRoutine.getBedTime());
        int time          = dateToSeconds(day);

        String status;
        int windowSize = 60 * 60;
        // after_meal is tested first. With breakfast 07:00 (25200) and lunch 12:00 (43200),
        // mealWindowEnd gives 39600, so the after-breakfast window is (28800, 39600], 08:00 to
        // 11:00, and 09:00 (32400) is after_meal. The before-lunch window (39600, 46800] starts
        // right where it ends.
        if ((time > breakfast + windowSize && time <= mealWindowEnd(breakfast, lunch)) ||
            (time > lunch     + windowSize && time <= mealWindowEnd(lunch,     dinner)) ||
            (time > dinner    + windowSize && time <= mealWindowEnd(dinner,    bedtime))) {
            status = "after_meal";
        } else if ((time > breakfast - windowSize && time <= breakfast + windowSize) ||
                   (time > lunch     - windowSize && time <= lunch     + windowSize) ||
                   (time > dinner    - windowSize && time <= dinner    + windowSize)) {
            status = "before_meal";
        } else if (time > bedtime - windowSize && time <= bedtime + windowSize) {
            status = "bedtime";
        } else {
            // Times outside every window, such as 03:00 with breakfast at 07:00, give an empty
            // string.
            status = "";
        }
        return status;
    }

    // Approximates the end of a meal window from the time of the next meal.
    public static int mealWindowEnd(int meal, int nextMeal) {
        // A next meal earlier than this one falls after midnight; shifting it by 86400 keeps the
        // difference positive. Dinner 20:00 (72000) with bedtime 00:30 (1800) gives 88200.
        if (nextMeal < meal) {
            nextMeal += 24 * 60 * 60;  // if next meal on next day, shift it forward by a day.
        }
        int mealDurationHours = 3;
        int nextMealLeaderWindowSize = 60 * 60;
        int mealLengthSeconds = mealDurationHours * 60 * 60;
        // Meal at 07:00 and next at 12:00 gives 18000 seconds, 5 hours.
        int durationToNextMeal = nextMeal - meal;

        // Time left after a three hour meal, at most an hour before the next meal:
        int tailLength = Math.min(
                Math.max(durationToNextMeal - mealLengthSeconds, 0),
                nextMealLeaderWindowSize);

        // Worked cases: 07:00 to 12:00 leaves 5h - 3h = 2h, capped at 1h, so the end is 11:00.
        // 18:00 to 19:30 leaves nothing past three hours, so the end is 19:30 itself. The shifted
        // 20:00 to 00:30 case ends at 88200 - 3600 = 84600, which is 23:30.
        return nextMeal - tailLength;
    }

    /** Returns the measurement period of the given time: 1-hour window around each meal, morning (wakeup),
     * after a meal (post_breakfast, post_lunch, post_dinner), bedtime or the night (midnight).
     */
    public static String getMeasurementTag(Date day) {
        DailyRoutine dailyRoutine = AppPreferences.getUserSetting().routine;
        // wakeUp is read only here; getMealPeriod has no wakeup label.
        int wakeUp        = timeStringToSeconds(dailyRoutine.getWakeUp());
        int breakfast     = timeStringToSeconds(dailyRoutine.getBreakfast());
        int lunch         = timeStringToSeconds(dailyRoutine.getLunch());
        int dinner        = timeStringToSeconds(dailyRoutine.getDinner());
        int bedtime       = timeStringToSeconds(dailyRoutine.getBedTime());
        int time          = dateToSeconds(day);

        String status;
        int windowSize = 60 * 60;
        // Order settles overlaps: the three pre_ windows win over everything, then wakeup, the
        // post_ windows and bedtime, and midnight takes whatever is left.
        if (time > breakfast - windowSize && time <= breakfast + windowSize) {
            status = "pre_breakfast";
        } else if (time > lunch - windowSize && time <= lunch + windowSize) {
            status = "pre_lunch";
        } else if (time > dinner - windowSize && time <= dinner + windowSize) {
            status = "pre_dinner";
        } else if (time > wakeUp - windowSize && time <= breakfast - windowSize) {
            status = "wakeup";
        } else if (time > breakfast + windowSize && time <= mealWindowEnd(breakfast, lunch)) {
            status = "post_breakfast";
        } else if (time > lunch + windowSize && time <= mealWindowEnd(lunch, dinner)) {
            status = "post_lunch";
        } else if (time > dinner + windowSize && time <= mealWindowEnd(dinner, bedtime)) {
            status = "post_dinner";
        } else if (time > bedtime - windowSize && time <= bedtime + windowSize) {
            status = "bedtime";
        } else {
            // Everything left, including gaps between windows, is midnight, so this method never
            // returns an empty string.
            status = "midnight";
        }
        return status;
    }

    public static String toMealCategory(String status) {
        // A null status throws. wakeup, bedtime, midnight and any other string come back
        // unchanged.
        if (status.equals("pre_breakfast") || status.equals("pre_lunch") || status.equals("pre_dinner")) {
            return "before_meal";
        } else if (status.equals("post_breakfast") || status.equals("post_lunch") || status.equals("post_dinner")) {
            return "after_meal";
        } else {
            return status;
        }
    }

    /**
     * Maps each tag that getMeasurementTag can return to its meal; tags with no meal are stored
     * with null values.
     */
    private static Map<String, String> mealTypesByStatus = new HashMap<String, String>();
    static {
        mealTypesByStatus.put("pre_breakfast", "breakfast");
        mealTypesByStatus.put("post_breakfast", "breakfast");
        mealTypesByStatus.put("pre_lunch", "lunch");
        mealTypesByStatus.put("post_lunch", "lunch");
        mealTypesByStatus.put("pre_dinner", "dinner");
        mealTypesByStatus.put("post_dinner", "dinner");
        mealTypesByStatus.put("wakeup", null);
        mealTypesByStatus.put("bedtime", null);
        mealTypesByStatus.put("midnight", null);
    }
    public static String getMealTypeFor(String measurementTag) {
        // get returns null both for the tags without a meal and for unknown keys, so a caller
        // cannot tell the two apart.
        return mealTypesByStatus.get(measurementTag);
    }

    /**
     * Return photo path in local first if it is not available then return photo path online
     */
    public static String getPhotoUriString(DiaryPhoto diaryPhoto) {
        // When both URIs are null or empty the result is an empty string, not null; a null
        // diaryPhoto throws.
        return !TextUtils.isEmpty(diaryPhoto.getLocalUri()) ? diaryPhoto.getLocalUri().toString() : !TextUtils.isEmpty(diaryPhoto.getPhotoUri()) ? diaryPhoto.getPhotoUri().toString() : "";
    }

    /**
     * Return photo thumbnail path in local first if it is not available then return photo thumbnail path online
     */
    public static String getThumbnailUriString(DiaryPhoto diaryPhoto) {
        // The local URI is tried first, as in getPhotoUriString; only the remote fallback differs,
        // using the thumbnail URI.
        return !TextUtils.isEmpty(diaryPhoto.getLocalUri()) ? diaryPhoto.getLocalUri().toString() : !TextUtils.isEmpty(diaryPhoto.getThumbnailUri()) ? diaryPhoto.getThumbnailUri().toString() : "";
    }

    public static int calcPhotoWidth(Context context, final int numberColumns, final int spacing) {
        // Uses the full display width, not a parent view's width. With 1080 px, 3 columns and 4dp
        // spacing at density 3 (12 px), the width is (1080 - 24) / 3 = 352. Integer division drops
        // any remainder, and 0 columns throws ArithmeticException.
        int parentWidth = context.getResources().getDisplayMetrics().widthPixels;
        return (parentWidth - H2Utils.dpToPx(context, spacing) * (numberColumns - 1)) / numberColumns;
    }

    public static String getUploadPhotoPath(final String photoName) {
        StringBuffer sb = new StringBuffer();
        // Builds an absolute path under the external storage root with a fixed folder and a .jpg
        // suffix; no directory is created here.
        sb.append(Environment.getExternalStorageDirectory().getPath()).append("/H2/H2uploadPhoto/").append(photoName).append(".jpg");
        return sb.toString();
    }

    public static String buildPhotoPath(final String photoName, final String localFolder) {
        // localFolder is joined as it is, so it needs a leading and a trailing slash: "/pics/" and
        // "a" give the root followed by /pics/a.jpg.
        return Environment.getExternalStorageDirectory().getPath() + localFolder + photoName + ".jpg";
    }

    public static String buildStoragePath(final String photoName, final String localFolder) {
        // Like buildPhotoPath, but no extension is added.
        return Environment.getExternalStorageDirectory().getPath() + localFolder + photoName;
    }

    /**
     * Get min of screen width and height
     */
    public static int getMinScreenDimension(Context context) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        // The shorter side in pixels, whichever way the device is held.
        return width <= height ? width : height;
    }

    /**
     * Returns the latest success received message, or the date 14 days ago if there is none
     */
    public static String getOrCreateDeviceId() {
        // The preference is read twice, once for the test and once for the value; the fallback is
        // in formatIsoDate's form.
        return AppPreferences.getLatestSuccessReceivedMessage() != null ? AppPreferences.getLatestSuccessReceivedMessage() : formatIsoDate(DateTimeUtils.getDaysAgo(14));
    }

    /**
     * @param index  : key value to search
     * @param preFix : prefix
     */
    public static String getLocalizedString(int index, String preFix) {
        // Builds a resource name such as tip_3 from prefix "tip" and index 3, then looks it up as
        // a string resource.
        String stringName = preFix + "_" + String.valueOf(index);
        Context context = H2Application.getInstance().getApplicationContext();
        int resId = context.getResources().getIdentifier(stringName, "string", context.getPackageName());
        // getIdentifier returns 0 when no resource has that name, and an empty string is returned
        // then.
        if (resId != 0) {
            return context.getString(resId);
        } else {
            return "";
        }
    }

    public static String getDiaryLabel(String status, String meal) {
        // Builds a string resource key. Statuses containing after or before shrink to that word;
        // other statuses are used whole. A known meal then adds its suffix, or, with no meal, a
        // status containing exercise adds _exercise. So "after_meal" with "lunch" gives
        // diary_after_lunch.
        StringBuilder keyStr = new StringBuilder();
        keyStr.append("diary_");
        if (status != null) {
            if (status.contains("after")) {
                keyStr.append("after");
            } else if (status.contains("before")) {
                keyStr.append("before");
            } else {
                keyStr.append(status);
            }

            // Meals outside the four listed add nothing, so "before_meal" with "brunch" looks up
            // diary_before.
            if (meal != null && !meal.isEmpty()) {
                if (meal.equals("breakfast")) {
                    keyStr.append("_breakfast");
                } else if (meal.equals("lunch")) {
                    keyStr.append("_lunch");
                } else if (meal.equals("dinner")) {
                    keyStr.append("_dinner");
                } else if (meal.equals("snacks")) {
                    keyStr.append("_snacks");
                }
            } else {
                if (status.contains("exercise")) {
                    keyStr.append("_exercise");
                }
            }
        }
        // A null status leaves the key as diary_ alone; a key with no matching resource gives an
        // empty string.
        int resId = H2Application.getInstance().getApplicationContext().getResources().getIdentifier(keyStr.toString(), "string", H2Application.getInstance().getApplicationContext().getPackageName());
        if (resId != 0) {
            return H2Application.getInstance().getApplicationContext().getString(resId);
        } else {
            return "";
        }
    }

    public static String formatHours(final int minutes) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        // #.# keeps at most one decimal and drops a trailing zero: 90 gives "1.5", 120 gives "2",
        // and 100 gives 1.666..., rounded half-even to "1.7". The separator follows the default
        // locale.
        return decimalFormat.format(minutes / 60.0);
    }

    public static String formatDuration(final Context context, final int duration) {
        // Under an hour shows whole minutes, including zero and negative values. Exactly 60 uses
        // the singular hour string, and larger values use the plural with decimal hours, so 150
        // gives "2.5" followed by the hrs text.
        if (duration < 60) {
            return String.format("%d %s", duration, context.getString(R.string.mins));
        } else if (duration == 60) {
            return String.format("%s %s", H2Utils.formatHours(duration), context.getString(R.string.hr));
        } else {
            return String.format("%s %s", H2Utils.formatHours(duration), context.getString(R.string.hrs));
        }
    }

    public static <T> boolean sameElements(List<T> list1, List<T> list2) {
        // Checks membership both ways and ignores order and counts: [a, a, b] and [b, a] count as
        // the same.
        return list1.containsAll(list2) && list2.containsAll(list1);
    }

    public static char getDecimalSeparator() {
        // Reads the separator for the default locale; if the platform's number format is not a
        // DecimalFormat, '.' is assumed.
        NumberFormat nf = NumberFormat.getNumberInstance();
        if (nf instanceof DecimalFormat) {
            return ((DecimalFormat) nf).getDecimalFormatSymbols().getDecimalSeparator();
        }
        return '.';
    }

    public static float parseLocalizedFloat(final String num) throws ParseException {
        NumberFormat format;
        // Any dot selects US parsing; otherwise German rules apply, where ',' is the decimal mark
        // and '.' groups thousands. So "3.5" and "3,5" both give 3.5, while "1,234" gives 1.234.
        if(num.contains(".")){
            format = NumberFormat.getNumberInstance(Locale.US);
        }else{
            format = NumberFormat.getNumberInstance(Locale.GERMANY);
        }
        // parse reads from the start and stops at the first character it cannot use, so "3.5kg"
        // gives 3.5; text with no leading number throws ParseException.
        return (float) ((DecimalFormat) format).parse(num).doubleValue();
    }

    public static int getStringResourceId(String name) {
        Context context = H2Application.getInstance().getApplicationContext();
        // 0 when no string resource has this name.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static boolean isBluetoothLeSupported() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean bluetoothLESupported = H2Application.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        // Both a Bluetooth adapter and the Bluetooth LE system feature are required.
        if (bluetoothAdapter == null || !bluetoothLESupported) {
            return false;
        }
        return true;
    }


    public static double toMeters(double value, String unit) {
        // Only "cm" is divided by 100; every other unit, not just in, is taken as inches, so 70
        // gives 1.778 m. A null unit throws.
        if (unit.equals("cm")) {
            return value / 100.0; // cm -> m
        }

        return 0.0254 * value;  // assume inches
    }

    public static double toCentimeters(double value, String unit) {
        // Only "in" is converted; any other unit is taken to be centimetres already.
        if (unit.equals("in")) {
            value = value * 2.54;
        }
        // Built from the double itself rather than from its string, so rounding sees the binary
        // value: 10 in gives 25.400000000000002, which rounds to 25.4.
        BigDecimal order = new BigDecimal(value);
        return order.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double calcBmi(double height, double weight) {
        double bmi = 0;
        try {
            // Weight divided by the square of height: 70 and 1.75 give 22.857..., rounded half-up
            // to 22.9. Zero or negative input leaves 0.
            if(height > 0 && weight > 0) {
                bmi = weight / Math.pow(height, 2);
            }
            // A non-finite quotient makes the BigDecimal constructor throw, and the catch then
            // returns the unrounded value.
            BigDecimal order = new BigDecimal(bmi);
            bmi = order.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
        }
        return bmi;
    }

    public static String getDefaultWeightUnit() {
        // Weight unit: if user's device locale is set to English (US),
        // and time zone is between UTC-10h00m and UTC-3h00m, weight unit =
        // pounds (lb); for other cases, weight unit = kilogram (kg)
        String locale = Locale.getDefault().toString();
        Date localtime = new Date();
        // getOffset for the current instant includes daylight saving, so one zone can fall inside
        // or outside the range by season; -5h is -18000000 ms and qualifies.
        int offset = TimeZone.getDefault().getOffset(localtime.getTime());
        String weight_unit = "kg";
        // The locale test is a substring match on the locale's string form.
        if (locale.contains("en_US") && offset >= -10 * 60 * 60 * 1000 && offset <= -3 * 60 * 60 * 1000) {
            weight_unit = "lb";
        }
        return weight_unit;
    }

    public static double convertWeight(double weight, String unit) {
        //Convert server weight from KG -> LB & LB -> KG
        double weight_after_convert;
        try {
            UserSetting userSetting = AppPreferences.getUserSetting();
            // unit is the unit the incoming weight is in; the result is in the user's chosen unit.
            String currentUnit = userSetting.getWeightUnit();
            if (currentUnit.equals("lb")) {
                // Pounds in the same unit come back unrounded, only narrowed to float precision.
                if (currentUnit.equals(unit)) {
                    weight = (float) weight;
                    weight_after_convert = weight;
                    //disable round for lb
                } else {
                    // 70 kg shown in pounds: 70 * 2.20462262 = 154.32..., rounded to 154.3.
                    weight_after_convert = roundToFloat(weight * 2.20462262, 1);
                }

            } else { // kg
                if (currentUnit.equals(unit)) {
                    weight_after_convert =  roundToFloat(weight, 1);
                } else {
                    // 154.3 lb shown in kilograms: 154.3 / 2.20462262 = 69.989..., rounded to
                    // 70.0.
                    weight_after_convert = roundToFloat(weight / 2.20462262,1);
                }
            }
        } catch (Exception e) {
            // A missing setting or unit gives the weight rounded to one decimal, with no
            // conversion.
            double convertedWeight = weight;
            weight_after_convert = roundToFloat(convertedWeight, 1);
        }
        return weight_after_convert;
    }

    public static float weightForSetting(double weight, UserSetting setting) {
        // weight is taken as kilograms, and any unit other than kg is treated as pounds.
        double new_weight = 0;
        try {
            String current_unit = setting.getWeightUnit();
            if (current_unit.equals("kg")) { // kg -> kg
                new_weight = roundToFloat(weight, 1);
            } else { // kg -> lb
                new_weight = roundToFloat(2.20462262 * weight, 1);
            }
        } catch (Exception e) {
            // A null setting or unit falls back to the kilogram value rounded to one decimal.
            new_weight = roundToFloat(weight, 1);
        }
        return (float) new_weight;
    }

    /**
     * Count number of decimal of the given number
     */
    public static int countDecimals(float number) {
        // A default DecimalFormat follows the default locale, groups thousands and keeps at most
        // three fraction digits, so 1.23456f gives 3 and 2.5f gives 1. The search is for '.', so
        // the count only holds where '.' is the decimal separator.
        DecimalFormat format = new DecimalFormat();
        String fspl = format.format(number);
        int index = fspl.indexOf(".");
        if (index >= 0) {
            return fspl.length() - index - 1;
        }
        return 0;

    }

    /**
     * Set the value of chart by custom percent and view
     *
     * @param view    is that want to change percent value
     * @param percent is percent value
     */
    public static void setPercentValue(View view, float percent) {
        // The view's layout params must be PercentRelativeLayout.LayoutParams, or the cast throws;
        // widthPercent is a fraction, such as 0.5f for half the parent.
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.getPercentLayoutInfo().widthPercent = percent;
        // Changing the layout info does not re-measure by itself; requestLayout schedules the pass
        // that applies it.
        view.requestLayout();
    }

    public static void requestItem(Context cx, String medicineId, ApiErrorListener errorListener, Response.Listener listener) throws Exception {
        try {
            // Fetches the medicine list. The caller's listeners are wrapped in
            // MedicationRefreshListener with medicineId, while request errors go to a separate
            // MedicationRefreshErrorListener.
            H2Api.fetchMedicines(cx, new MedicationRefreshErrorListener(), new MedicationRefreshListener(medicineId, errorListener, listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestItemList(Context context, String searchQuery, ApiErrorListener errorListener, Response.Listener listener) throws Exception {
        try {
            // Same request as requestItem, with searchQuery and the caller's listeners wrapped in
            // MedicationLoadMoreListener and request errors sent to MedicationFetchErrorListener.
            H2Api.fetchMedicines(context, new MedicationFetchErrorListener(), new MedicationLoadMoreListener(searchQuery, errorListener, listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyFloatValues(List<Medicine> listDefault, List<Medicine> listFromServer) {
        // Copies values by medicine id from the defaults onto the matching server entries; an
        // empty default list changes nothing.
        if (listDefault.size() != 0) {
            Map<Integer, Float> map = new HashMap<Integer, Float>(listDefault.size());
            for (int i = 0; i < listDefault.size(); i++) {
                Medicine med = listDefault.get(i);
                // A later default with the same id overwrites an earlier one.
                map.put(med.getMedicineId(), med.getValue());
            }
            for (int i = 0; i < listFromServer.size(); i++) {
                Medicine med = listFromServer.get(i);
                Float value = map.get(med.getMedicineId());
                // Server entries with no default, or whose default value is null, keep their own
                // value.
                if (value != null) {
                    med.setValue(value);
                }
            }
        }

    }

    public static boolean isInjectionEntry(Medicine medicine) {
        // A null type throws; only these three exact strings count.
        return medicine.getMedicineType().equals("glucose_injection") || medicine.getMedicineType().equals("pressure_injection") || medicine.getMedicineType().equals("cholesterol_injection");
    }

    public static void uploadPendingEntries() {
        if (AppPreferences.hasUnsyncCustomMedicines()) {
            // Sends one update request per medicine, each with its own save listener holding that
            // medicine; the requests are not chained.
            List<Medicine> unSyncMeds = AppPreferences.getUnsyncCustomMedicines();
            for (int i = 0; i < unSyncMeds.size(); i++) {
                Medicine med = unSyncMeds.get(i);
                H2Api.updateMedicine(H2Application.getInstance().getApplicationContext(),
                        med, new CustomMedicationSaveListener(med), new UpdateMedErrorListener());
            }
        }
    }

    public static void shareApp(Context context) {
        // context must be an Activity, or the cast throws ClassCastException; a finishing activity
        // shares nothing.
        Activity activity = (Activity) context;
        if(activity != null && !activity.isFinishing()){

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT,  H2Application.getInstance().getString(R.string.share_title));
            String shareBody;
            // One branch fills share_body with two store links; the other fills it with a single
            // download URL localised by getLocaleCode.
            if("chinaChinaProd".contains("china")){
                String androidLink = ResourceUtils.getString(R.string.android_share_link);
                String iosLink = ResourceUtils.getString(R.string.ios_share_link);
                shareBody =  H2Application.getInstance().getString(R.string.share_body, androidLink, iosLink);
            }else{
                shareBody =  H2Application.getInstance().getString(R.string.share_body, H2Application.getInstance().getString(R.string.download_app_url,getLocaleCode()));
            }
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            activity.startActivity(Intent.createChooser(intent, H2Application.getInstance().getString(R.string.share_this_app)));
        }
    }
    public static void shareCoaching(Activity context, String title, String description) {
        if(context != null && !context.isFinishing()){
            // title fills the subject format; title and description fill the body format.
            String shareTitle  = String.format(context.getString(R.string.coaching_share_title), title);
            String shareBody   = String.format(context.getString(R.string.coaching_share_content), title, description);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT,  shareTitle);
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            context.startActivity(Intent.createChooser(intent, H2Application.getInstance().getString(R.string.coaching_share_title_2)));
        }
    }
    private static String getLocaleCode() {
        String locale = Locale.getDefault().toString();
        String code = "";
        // zh_TW is tested before zh_CN, and other Chinese locales, like any locale not listed, get
        // an empty code. The tests are substring matches, so any locale string containing "ms"
        // maps to "my".
        if(locale.contains("zh_TW")){
            code = "tw";
        } else if(locale.contains("zh_CN")){
            code = "cn";
        } else if(locale.contains("ja")){
            code = "ja";
        } else if( locale.contains("ms") ){
            code = "my";
        }
        return code;
    }

    public static String readAssetText(String filePath) {
        final Context ctx = H2Application.getInstance();
        String json = null;
        try {
            // The buffer is sized from available() and filled by one read, then decoded as UTF-8;
            // an IOException gives null.
            InputStream is = ctx.getAssets().open(filePath);

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    public static int getDrawableId(String name) {
        Context context = H2Application.getInstance();
        // 0 when no drawable has this name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Compare 2 versions
     */
    public static Integer compareVersions(String version1, String version2) {
        // The result follows Version.compareTo. If building either Version or comparing them
        // throws, 0 is returned, the same as for equal versions.
        int temCompare= 0;
        try {
            Version version_1=new Version(version1);
            Version version_2=new Version(version2);
            temCompare=version_1.compareTo(version_2);
        } catch (Exception e) {
            e.printStackTrace();
            temCompare=0;
        }
        return temCompare;
    }

}
