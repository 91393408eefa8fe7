/*
 * Builds the glucose trend chart in the background and shows it on the main thread. When
 * beforeMealFilter selects one state, loadChartData builds a green line through the filtered
 * readings. When it is "all", it builds a scatter set whose points carry each reading's level
 * color. Results pass from doInBackground to onPostExecute through the loadedDiaries,
 * loadedLineData and loadedScatterData fields. onPostExecute then publishes the filtered list as
 * fragment.chartDiaries, installs whichever data was built and calls showChart with the x count,
 * and the first plotted reading's unit decides the axis label formatter.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.AsyncTask;
import android.view.View;

import com.dalverex.h2.customview.ColoredScatterDataSet;
import com.dalverex.h2.targetstatus.StatusLevel;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.h2.model.db.Diary;
import com.h2.util.ResourceUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Load data for the line chart or, when all states are shown, the scatter chart
 */
class ChartLoadTask extends AsyncTask<Void, Void, Integer> {

    /**
     * Set from the first plotted diary, which is the last one in filteredDiaries' original order;
     * stays "mg/dL" when nothing is plotted.
     */
    String unit = "mg/dL";

    final GlucoseFragment fragment;

    /**
     * Written in the background and read only in onPostExecute. Each run sets only one of the two
     * data fields and leaves the other null.
     */
    private ArrayList<Diary> loadedDiaries;
    private LineData loadedLineData;
    private ScatterData loadedScatterData;

    ChartLoadTask(GlucoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return loadChartData(params);
    }

    @Override
    protected void onPostExecute(Integer size) {
        fragment.chartDiaries = loadedDiaries;
        if (loadedLineData != null) {
            // Clearing any fixed axis limits lets the line chart scale to the new data; the
            // scatter chart gets no such reset here.
            fragment.mLineChart.getAxisLeft().resetAxisMaxValue();
            fragment.mLineChart.getAxisLeft().resetAxisMinValue();
            fragment.mLineChart.setData(loadedLineData);
        }
        if (loadedScatterData != null) {
            fragment.mScatterChart.setData(loadedScatterData);
        }
        showChart(size);
    }

    /**
     * Builds the filtered diaries and the chart data on the background thread; onPostExecute
     * applies them. Returns the x value count, where 0 means there is nothing to plot.
     */
    protected Integer loadChartData(Void... params) {
        // The same list object becomes loadedDiaries and later fragment.chartDiaries, which is why
        // its order is restored after plotting.
        ArrayList<Diary> filteredDiaries = Lists.newArrayList(Iterables.filter(fragment.diaries, fragment.stateFilterPredicate));
        loadedDiaries = filteredDiaries;
        //if a single state filter is selected
        if (!fragment.beforeMealFilter.getValue().equals("all")) {
            ArrayList<String> xVals = new ArrayList<>();
            ArrayList<Entry> entryList = new ArrayList<>();
            boolean download = true;
            // SimpleDateFormat here uses the default locale. The year is not shown, so readings
            // from different years can share a label.
            DateFormat df = new SimpleDateFormat("MM/dd");
            // Reversed only for plotting and restored afterwards, so other readers of filteredDiaries
            // keep its original order.
            Collections.reverse(filteredDiaries);
            int idx = 0;
            for (Diary diary : filteredDiaries) {
                //here put all glucose value to normaltrack
                xVals.add(df.format(diary.getRecordedAt()));
                // x is the plotting position, not the time, so readings are evenly spaced however
                // far apart they were taken. If filteredDiaries holds [A, B, C], x index 0 is C.
                Entry entry = new Entry(diary.getGlucoseValue(), idx);
                entryList.add(entry);
                if (download) {
                    unit = diary.getUnit();
                    download = false;
                }
                idx++;
            }
            Collections.reverse(filteredDiaries);

            LineDataSet normaltrack = new LineDataSet(entryList, "DataSet 1");
            //initial setting for data set
            normaltrack.setDrawValues(false);
            normaltrack.setColor(ResourceUtils.getColor(R.color.h2_green));
            normaltrack.setCircleSize(3.0f);
            normaltrack.setDrawCircles(true);
            normaltrack.setDrawCircleHole(false);
            normaltrack.setCircleColor(ResourceUtils.getColor(R.color.h2_green));
            normaltrack.setLineWidth(1.5f);
            //set linedataset to chart data
            ArrayList<LineDataSet> dataSets = new ArrayList<>();
            dataSets.add(normaltrack);
            LineData data = new LineData(xVals, dataSets);
            loadedLineData = data;
            return data.getXValCount();
        } else {
            // Repeats the line branch's reverse, index and unit steps, adding a level color for
            // each reading.
            ArrayList<String> xVals = new ArrayList<>();
            ArrayList<Entry> entryList = new ArrayList<>();
            boolean download = true;
            DateFormat df = new SimpleDateFormat("MM/dd");
            //show the data from away to recent
            Collections.reverse(filteredDiaries);
            int idx = 0;
            for (Diary diary : filteredDiaries) {
                //here put all glucose value to normaltrack
                xVals.add(df.format(diary.getRecordedAt()));
                StatusLevel level = fragment.levelCalculator.evaluate(diary, fragment.userSetting);
                int color = ResourceUtils.getColor(level.getColorRes());
                // The level color from levelCalculator with the current userSetting travels with
                // the entry as its data object.
                Entry entry = new Entry(diary.getGlucoseValue(), idx, Integer.valueOf(color));
                entryList.add(entry);
                if (download) {
                    unit = diary.getUnit();
                    download = false;
                }
                idx++;
            }
            // Restores the original order, as in the line branch, before the list reaches
            // fragment.chartDiaries.
            Collections.reverse(filteredDiaries);
            //scatter chart
            ColoredScatterDataSet dataSet = new ColoredScatterDataSet(entryList, "");
            dataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
            dataSet.setScatterShapeSize(5f);
            ScatterData data = new ScatterData(xVals, dataSet);
            data.setDrawValues(false);
            loadedScatterData = data;
            return data.getXValCount();
        }
    }

    protected void showChart(Integer size) {

        // size is the x count from loadChartData; 0 means the state filter left no diaries.
        if (size != 0) {
            fragment.lineChartNoDataLayout.setVisibility(View.GONE);
            fragment.lineChartEmptyImage.setVisibility(View.GONE);
            fragment.mLineChart.setVisibility(View.VISIBLE);
            // The filter value is read again here rather than remembered, so the branch follows
            // whatever beforeMealFilter holds when the task finishes.
            if (!fragment.beforeMealFilter.getValue().equals("all")) {
                // Limit lines are refreshed only for the line chart.
                fragment.updateLimitLines();
                // The "mg/dL" unit uses wholeNumberFormatter; any other unit uses oneDecimalFormatter.
                if (unit.equals("mg/dL")) {
                    fragment.mLineChart.getAxisLeft().setValueFormatter(fragment
                            .wholeNumberFormatter);
                } else {
                    fragment.mLineChart.getAxisLeft().setValueFormatter(fragment
                            .oneDecimalFormatter);
                }
                fragment.mLineChart.fitScreen();
                fragment.mLineChart.invalidate();
                fragment.mScatterChart.setVisibility(View.GONE);
                fragment.mLineChart.setVisibility(View.VISIBLE);
            } else {
                if (unit.equals("mg/dL")) {
                    fragment.mScatterChart.getAxisLeft().setValueFormatter(fragment
                            .wholeNumberFormatter);
                } else {
                    fragment.mScatterChart.getAxisLeft().setValueFormatter(fragment
                            .oneDecimalFormatter);
                }
                fragment.mScatterChart.fitScreen();
                fragment.mScatterChart.invalidate();
                fragment.mLineChart.setVisibility(View.GONE);
                fragment.mScatterChart.setVisibility(View.VISIBLE);
            }
        } else {
            // hasReading chooses between the no-data layout and the empty image; both charts are
            // hidden either way.
            if (fragment.hasReading) {
                fragment.lineChartNoDataLayout.setVisibility(View.VISIBLE);
                fragment.lineChartEmptyImage.setVisibility(View.GONE);
            } else {
                fragment.lineChartNoDataLayout.setVisibility(View.GONE);
                fragment.lineChartEmptyImage.setVisibility(View.VISIBLE);
            }
            fragment.mLineChart.setVisibility(View.GONE);
            fragment.mScatterChart.setVisibility(View.GONE);
        }
    }
}
