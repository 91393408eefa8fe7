/*
 * Called after the date-time dialog's time is set. It formats the chosen date with the app's
 * date-time pattern into the record-time label, and then has the fragment update the entry's
 * recorded time.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import java.text.SimpleDateFormat;

import com.dalverex.h2.customview.TimeCallback;
import com.dalverex.h2.util.H2Utils;

/*package*/ class PeriodTimeChangeListener implements TimeCallback
{
    private final DiarypPeriodSelectFragment fragment;

    /*package*/ PeriodTimeChangeListener(DiarypPeriodSelectFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onTimeSet()
    {
        // The pattern comes from H2Utils with the flag set to true, and the format uses the
        // device's default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(H2Utils.getDateTimePattern(true));
        fragment.recordTime.setText(simpleDateFormat.format(fragment.dateDialog.getDate()));
        // Called after the label is updated, so the displayed text and the stored recorded time
        // both come from the same dialog date.
        fragment.updateRecordedAt();
    }
}
