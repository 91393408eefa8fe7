/*
 * Finds the newest glucose reading off the main thread, then sets the fragment's latest-reading
 * label to a time of day or a count of days since that reading. Without a fragment user the
 * reading comes from the local repository; with one, the first of the fragment's pendingDiaries is
 * used. A null result hides the label.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.AsyncTask;
import android.view.View;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.util.DateTimeUtils;
import com.h2.data.cache.DiaryMeasure;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;
import com.h2.util.CollectionUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;

class LatestReadingTask extends AsyncTask
{
    final DashBoardFragment fragment;

    LatestReadingTask(DashBoardFragment dashBoardFragment)
    {
        fragment = dashBoardFragment;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return loadLatestDiary((Void[])params);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        showLatestReading(((Diary) (obj)));
    }

    protected Diary loadLatestDiary(Void... voids)
    {
        if (fragment.user == null)
        {
            return DiaryRepository.getInstance().findLatestValid(DiaryMeasure.GlucoseValue);
        }
        // Only the first element is used, so the list's order decides which reading is shown; an
        // empty list gives null and hides the label.
        if (CollectionUtils.isNotEmpty(fragment.pendingDiaries))
        {
            return fragment.pendingDiaries.get(0);
        } else
        {
            return null;
        }
    }

    protected void showLatestReading(Diary diary)
    {
        if (diary == null)
        {
            fragment.latestReadingText.setVisibility(View.GONE);
        } else
        {
            fragment.latestReadingText.setVisibility(View.VISIBLE);
            // Shifts recordedAt back by the diary's tzOffset in minutes, so an offset of 480
            // subtracts 8 hours, before the UTC day comparison below.
            Date date = DateTimeUtils.addMillis(diary.recordedAt, -1L * diary.getTzOffset().longValue() * 60L * 1000L);
            DateTime dateTime = new DateTime(date, DateTimeZone.UTC);
            DateTime recordedDay = new DateTime(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth(), 0, 0, DateTimeZone.UTC);
            DateTime now = new DateTime(new Date(), DateTimeZone.UTC);
            DateTime today = new DateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), 0, 0, DateTimeZone.UTC);
            // Both ends are truncated to midnight UTC, so this counts calendar days, not 24-hour
            // spans: a reading at 23:50 yesterday seen at 00:10 today counts as 1 day.
            int days = Days.daysBetween(recordedDay, today).getDays();
            // Zero, or a negative count for a reading dated after today, shows the formatted time
            // instead of a day count.
            if (days <= 0)
            {
                String time = fragment.timeFormat.format(date);
                fragment.latestReadingText.setText(H2Application.getInstance().getApplicationContext().getString(R.string.latest_reading_within_one_day, time));
            } else
            if (days == 1)
            {
                fragment.latestReadingText.setText(H2Application.getInstance().getApplicationContext().getString(R.string.latest_reading_days_single));
            } else
            {
                fragment.latestReadingText.setText(H2Application.getInstance().getApplicationContext().getString(R.string.latest_reading_days, Integer.valueOf(days)));
            }
        }
    }
}
