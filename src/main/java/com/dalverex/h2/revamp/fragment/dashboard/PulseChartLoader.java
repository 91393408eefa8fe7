/*
 * Builds the pulse trend chart on a background thread and shows it on the fragment. doInBackground
 * filters the fragment's diaries with pulseTrendCallback, makes one point with a MM/dd label per
 * diary, and tracks the lowest and highest pulse diaries. onPostExecute then runs on the main
 * thread after doInBackground finishes, and reads the fields set there. It publishes the filtered
 * list to the fragment, resets the left-axis bounds, and either shows the chart or one of two
 * empty views.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.AsyncTask;
import android.view.View;

import com.dalverex.h2.H2Application;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.h2.model.db.Diary;
import com.h2.util.SizeScaleUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

class PulseChartLoader extends AsyncTask<Void, Void, LineData> {
    /**
     * Extremes start as null and are folded through the fragment's minPulseDiary and maxPulseDiary
     * as each diary is visited.
     */
    Diary minPulseDiary;
    final BloodPressureFragment fragment;
    Diary maxPulseDiary;
    /**
     * Filtered diaries, restored to their filtered order by the end of buildChartData.
     */
    ArrayList<Diary> pulseDiaries;

    PulseChartLoader(BloodPressureFragment bloodPressureFragment) {
        fragment = bloodPressureFragment;
        minPulseDiary = null;
        maxPulseDiary = null;
    }

    @Override
    protected LineData doInBackground(Void params[]) {
        return buildChartData(params);
    }

    @Override
    protected void onPostExecute(LineData lineData) {
        // The list is handed to the fragment here, on the main thread, so PulseLineChartListener
        // sees the same list the chart was built from.
        fragment.pulseDiaries = pulseDiaries;
        // Bounds from an earlier load are cleared before showChart sets new ones or hides the
        // chart.
        fragment.mPulseLineChart.getAxisLeft().resetAxisMaxValue();
        fragment.mPulseLineChart.getAxisLeft().resetAxisMinValue();
        showChart(lineData);
    }

    protected LineData buildChartData(Void params[]) {
        // Filters into a new list; the fragment's diaries list itself is not reordered.
        pulseDiaries = Lists.newArrayList(Iterables.filter(fragment.diaries, fragment.pulseTrendCallback));
        ArrayList xLabels = new ArrayList();
        ArrayList entries = new ArrayList();
        int i = 0;
        // A fresh SimpleDateFormat is made on each run, since that class is not safe to share
        // across threads.
        DateFormat dateFormat = new SimpleDateFormat("MM/dd");
        Diary diary;
        // Reversed so chart x indexes run in the opposite order to the list. For example [A, B, C]
        // is plotted as C at x 0, B at x 1 and A at x 2.
        for (Collections.reverse(pulseDiaries); i < pulseDiaries.size(); i++) {
            diary = pulseDiaries.get(i);
            xLabels.add(dateFormat.format(diary.getRecordedAt()));
            // The pulse is truncated to an int and plotted at x index i.
            Entry entry = new Entry(diary.getPulse().intValue(), i);
            entries.add(entry);
            minPulseDiary = fragment.minPulseDiary(diary, minPulseDiary);
            maxPulseDiary = fragment.maxPulseDiary(diary, maxPulseDiary);
        }

        // Reversed back, so that x index i matches list position size - 1 - i, which is the
        // SCROLL_INDEX formula in PulseLineChartListener; with 3 diaries, x 0 gives 3 - 1 - 0 = 2,
        // which is C.
        Collections.reverse(pulseDiaries);
        // Builds a single data set, in the same green for line and dots, with no value labels and
        // no circle holes.
        LineDataSet lineDataSet = new LineDataSet(entries, "DataSet 1");
        lineDataSet.setDrawValues(false);
        lineDataSet.setColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.h2_green));
        lineDataSet.setCircleSize(3F);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setCircleColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.h2_green));
        lineDataSet.setLineWidth(1.5F);
        ArrayList dataSets = new ArrayList();
        dataSets.add(lineDataSet);
        return new LineData(xLabels, dataSets);
    }

    protected void showChart(LineData lineData) {
        // An X value count of zero means the filter kept no diaries.
        if (lineData.getXValCount() != 0) {
            fragment.pulseLineChartNoDataLayout.setVisibility(View.GONE);
            fragment.pulseLineChartEmptyImage.setVisibility(View.GONE);
            fragment.mPulseLineChart.setVisibility(View.VISIBLE);
            // Axis bounds come from the extreme pulses after SizeScaleUtils scaleUp and scaleDown.
            fragment.mPulseLineChart.getAxisLeft().setAxisMaxValue(SizeScaleUtils.scaleUp(maxPulseDiary.getPulse().intValue()));
            fragment.mPulseLineChart.getAxisLeft().setAxisMinValue(SizeScaleUtils.scaleDown(minPulseDiary.getPulse().intValue()));
            fragment.mPulseLineChart.setData(lineData);
            // Limit lines are updated after setData and before the view is refit and redrawn.
            fragment.updatePulseLimitLines();
            fragment.mPulseLineChart.fitScreen();
            fragment.mPulseLineChart.invalidate();
        } else {
            // hasData picks the empty view: the no-data layout when the fragment has data,
            // otherwise the empty image.
            if (fragment.hasData) {
                fragment.pulseLineChartNoDataLayout.setVisibility(View.VISIBLE);
                fragment.pulseLineChartEmptyImage.setVisibility(View.GONE);
            } else {
                fragment.pulseLineChartNoDataLayout.setVisibility(View.GONE);
                fragment.pulseLineChartEmptyImage.setVisibility(View.VISIBLE);
            }
            fragment.mPulseLineChart.setVisibility(View.GONE);
            return;
        }
    }
}
