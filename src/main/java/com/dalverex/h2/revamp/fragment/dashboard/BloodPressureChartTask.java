/*
 * Filters the fragment's diaries into blood-pressure readings off the UI thread and builds a
 * two-line chart, systolic and diastolic, with month/day x labels and per-point circle colours
 * from the fragment's range evaluators. doInBackground delegates to populateChart, which keeps its
 * results in this task's own fields. onPostExecute, on the UI thread, then hands the filtered list
 * to the fragment, clears axis limits and sets the data. Finally it picks which of chart, no-data
 * layout or empty image to show from the label count.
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
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Task to load data into the Blood Pressure Chart
 */
class BloodPressureChartTask extends AsyncTask<Void, Void, Integer> {

    /**
     * Supplies the input diaries, filter, evaluators and user settings, and receives the results
     * and view updates.
     */
    final BloodPressureFragment fragment;
    /**
     * Filtered copy built in the background; reversing it in populateChart does not touch
     * fragment.diaries, since Lists.newArrayList makes a new list.
     */
    private ArrayList<Diary> bpDiaries;
    /**
     * Built in populateChart but applied to the chart only in onPostExecute, so chart views are
     * touched on the UI thread.
     */
    private LineData lineData;

    BloodPressureChartTask(BloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return populateChart(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        fragment.bpDiaries = bpDiaries;
        // Reset limit
        fragment.mBloodPressureLineChart.getAxisLeft().resetAxisMaxValue();
        fragment.mBloodPressureLineChart.getAxisLeft().resetAxisMinValue();
        fragment.mBloodPressureLineChart.setData(lineData);
        updateChartVisibility(result);
    }

    /**
     * Builds the diaries for fragment.bpDiaries and the chart data from fragment.diaries;
     * onPostExecute applies them. It returns the number of x labels, one per charted diary, so 0
     * means there is nothing to plot.
     */
    protected Integer populateChart(Void... params) {
        // Copy the diaries accepted by the fragment's filter
        bpDiaries = Lists.newArrayList(Iterables.filter(fragment.diaries, fragment.bpTrendCallback));

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yValsSystolic = new ArrayList<Entry>();
        ArrayList<Entry> yValsDiastolic = new ArrayList<Entry>();
        ArrayList<Integer> sysColors = new ArrayList<Integer>();
        ArrayList<Integer> diaColors = new ArrayList<Integer>();
        // Labels carry month and day only, so two diaries on the same day get identical labels.
        final DateFormat dateFormat1 = new SimpleDateFormat("MM/dd");

        // One index per diary, shared by its label and both entries, keeps the systolic and
        // diastolic points aligned on the same x label.
        int i = 0;
        // build the entries in reverse order, then restore the list
        Collections.reverse(bpDiaries);
        for (Diary diary : bpDiaries) {

            String dateString = dateFormat1.format(diary.getRecordedAt());
            xVals.add(dateString);

            // Each circle colour comes from evaluating that diary against the user's settings, so
            // the two lines can colour the same diary differently.
            final int systolicColor = H2Application.getInstance().getResources()
                    .getColor(fragment.systolicRangeEvaluator.evaluate(diary, fragment.userSetting).getColorRes());
            final int diastolicColor = H2Application.getInstance().getResources()
                    .getColor(fragment.diastolicRangeEvaluator.evaluate(diary, fragment.userSetting).getColorRes());

            // floatValue needs both readings present; a diary passed by the filter without one
            // would throw here.
            yValsSystolic.add(new Entry(diary.getSystolic().floatValue(), i));
            yValsDiastolic.add(new Entry(diary.getDiastolic().floatValue(), i));
            sysColors.add(systolicColor);
            diaColors.add(diastolicColor);

            i++;
        }
        // Restores the filtered order before onPostExecute hands the list to the fragment: for
        // diaries A, B, C the labels run C, B, A at indexes 0 to 2, while bpDiaries ends as A, B,
        // C.
        Collections.reverse(bpDiaries);

        LineDataSet sysDataSet = new LineDataSet(yValsSystolic, "DataSet 1");
        LineDataSet diaDataSet = new LineDataSet(yValsDiastolic, "DataSet 2");

        // Remove the labels from circles
        sysDataSet.setDrawValues(false);
        // Both lines share one line colour, so only the per-point circle colours mark the ranges.
        sysDataSet.setColor(H2Application.getInstance().getApplicationContext().getResources()
                .getColor(R.color.h2_green));
        sysDataSet.setCircleSize(3f);
        sysDataSet.setDrawCircles(true);
        sysDataSet.setDrawCircleHole(false);
        sysDataSet.setCircleColors(sysColors);
        sysDataSet.setLineWidth(1.5f);

        diaDataSet.setDrawValues(false);
        diaDataSet.setColor(H2Application.getInstance().getApplicationContext().getResources()
                .getColor(R.color.h2_green));
        diaDataSet.setCircleSize(3f);
        diaDataSet.setDrawCircles(true);
        diaDataSet.setDrawCircleHole(false);
        diaDataSet.setCircleColors(diaColors);
        diaDataSet.setLineWidth(1.5f);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(sysDataSet); // add the datasets
        dataSets.add(diaDataSet);

        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);
        lineData = data;

        return data.getXValCount();
    }

    /**
     * With a zero count, fragment.hasData separates a filter that rejected everything, which shows
     * the no-data layout, from having no data at all, which shows the empty image.
     */
    protected void updateChartVisibility(Integer result) {
        if (result != 0) {
            fragment.bloodPressurelineChartNoDataLayout.setVisibility(View.GONE);
            fragment.bloodPressureLineChartEmptyImage.setVisibility(View.GONE);
            fragment.mBloodPressureLineChart.setVisibility(View.VISIBLE);
            // fitScreen drops any zoom left from the previous data before invalidate redraws.
            fragment.mBloodPressureLineChart.fitScreen();
            fragment.mBloodPressureLineChart.invalidate();
        } else {
            if (fragment.hasData) {
                fragment.bloodPressurelineChartNoDataLayout.setVisibility(View.VISIBLE);
                fragment.bloodPressureLineChartEmptyImage.setVisibility(View.GONE);
            } else {
                fragment.bloodPressurelineChartNoDataLayout.setVisibility(View.GONE);
                fragment.bloodPressureLineChartEmptyImage.setVisibility(View.VISIBLE);
            }
            fragment.mBloodPressureLineChart.setVisibility(View.GONE);
        }
    }
}
