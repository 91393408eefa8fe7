/*
 * Shared base for the A1c entry screens. It holds a UTC date formatter, a date picker, two preset
 * A1c tasks, and helpers for range checks, closing the activity and logging taps. Subclasses pass
 * their own callbacks to showDatePicker, call validateValue before storing a value, and call
 * finishActivity once the entry is handed off.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.CancelCallback;
import com.dalverex.h2.customview.CustomDatePickerDialog;
import com.dalverex.h2.customview.SelectCallback;
import com.dalverex.h2.fragment.settings.A1cTrackingFragment;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.DialogHelper;
import com.h2.model.db.A1c;
import com.h2.util.DateUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class A1CBaseFragment extends CommonFragment{
    /**
     * Static, so every instance shares it; the static block below sets its zone to UTC.
     */
    public static DateFormat utcDateFormat = new SimpleDateFormat(
            DateUtils.getDatePattern(), Locale.getDefault());

    public AlertDialog dialog;

    public DateFormat dateFormat = A1cTrackingFragment.utcDateFormat;
    /**
     * An AsyncTask instance can be executed only once, so each of these tasks serves a single run
     * per fragment.
     */
    public AsyncTask<A1c, Void, Void> entryLoadTask = new UpdateA1cTask(this);
    public AsyncTask<A1c, Void, Void> entrySaveTask = new InsertA1cTask(this);
    public CustomDatePickerDialog datePicker;
    private List<A1c> entries = new ArrayList<A1c>();

    static {
        utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * The date argument seeds the calendar only when no picker exists yet. After that, each new
     * dialog starts from the previous picker's calendar, so a date chosen earlier is kept.
     */
    public void showDatePicker(SelectCallback sc, CancelCallback cc, Date date) {
        Calendar calender;
        if(datePicker == null) {
            calender = Calendar.getInstance(Locale.US);
            calender.setTime(date);
        } else {
            calender = datePicker.getCalendar();
        }

        datePicker = new CustomDatePickerDialog(getActivity(), calender, sc, cc);
        datePicker.show();
    }

    /**
     * Returns true inside the unit's open range; otherwise it shows a dialog and returns false.
     * For "%" the range is 0 < v < 30.1, so 30.0 passes. Other units use 0 < v < 301, so 300
     * passes and 301 fails. A null value throws on unboxing: the percent branch then shows the
     * decimal-point message, and the other branch shows the dialog with no message.
     */
    public boolean validateValue(Float value, String unit) {
        String message;
        if(unit.equals("%")) {
            try {
                if(value > 0 && value < 30.1f) {
                    return true;
                }

                message = getString(R.string.a1c_out_of_range_precent);
            } catch (Exception e) {
                message = getString(R.string.a1c_point_value);
            }
        } else {
            message = null;
            try {
                if(value > 0 && value < 301) {
                    return true;
                }

                message = getString(R.string.a1c_out_of_range_mmol);
            } catch (Exception e) {
                // the dialog is shown without a message
            }
        }
        DialogHelper.showDialog(getActivity(),
                0,
                message,
                R.string.close,
                null);
        return false;
    }

    public void finishActivity() {
        getActivity().finish();
        // Called after finish(), so the exit plays slide_down with no enter animation.
        getActivity().overridePendingTransition(0, R.anim.slide_down);
    }

    public void trackEvent(String screenName, String eventName, Map valueMap) {
        // A non-null map selects the variant with parameters; both variants log a user-action tap.
        if(valueMap != null) {
            Analytics.logEventWithParamsLegacy(
                    H2Application.getInstance().getApplicationContext(),
                    screenName,
                        Analytics.userAction,
                        Analytics.tap,
                        eventName,
                        null,
                        valueMap);
        } else {
            Analytics.logEventLegacy(
                    H2Application.getInstance().getApplicationContext(),
                    screenName,
                        Analytics.userAction,
                        Analytics.tap,
                        eventName,
                        null);
        }
    }

}
