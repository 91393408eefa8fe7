/*
 * Builds the A1c line-chart data on a worker thread, then applies it to the fragment's chart on
 * the main thread. buildChartData copies the fragment's records into chartRecords and reverses
 * that copy. It turns each dated record into an x label and a y entry, and tracks the lowest and
 * highest value as it goes. applyChartData uses those two bounds to size the left axis, picks a
 * label formatter from the unit preference, and hands the data to the chart.
 */
package com.dalverex.h2.fragment.settings;

import android.os.AsyncTask;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.util.AppPreferences;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.common.collect.Lists;
import com.h2.model.db.A1c;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;

class A1cChartDataTask extends AsyncTask<Void, Void, LineData> {
    final A1cTrackingFragment fragment;
    /**
     * minValue starts at 300 and maxValue at 0; each plotted value can only lower the first or
     * raise the second, and applyChartData reads both after the loop.
     */
    double minValue = 300.0;
    double maxValue = 0;

    A1cChartDataTask(A1cTrackingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected LineData doInBackground(Void... voids) {
        return buildChartData(voids);
    }

    @Override
    protected void onPostExecute(LineData lineData) {
        applyChartData(lineData);
    }

    protected LineData buildChartData(Void... voids) {
        // Only the copy is reversed, so fragment.records keeps its order, and chartRecords stays
        // on the fragment in plotting order.
        fragment.chartRecords = Lists.newArrayList(fragment.records);
        ArrayList<String> x_vals = new ArrayList<String>();
        ArrayList<Entry> y_vals = new ArrayList<Entry>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");
        // Formatting in UTC keeps the month/day labels independent of the device time zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        int count = 0;
        Collections.reverse(fragment.chartRecords);
        for (A1c record : fragment.chartRecords) {
            // Undated records are skipped and count advances only for plotted ones, so x indices
            // stay consecutive and match x_vals; for example, three records with the middle one
            // undated get indices 0 and 1.
            if (record.getRecordedAt() != null) {
                x_vals.add(dateFormat.format(record.getRecordedAt()));
                y_vals.add(new Entry(record.getA1cValue().floatValue(), count));
                if (record.getA1cValue() > maxValue) {
                    maxValue = record.getA1cValue();
                }
                if (record.getA1cValue() < minValue) {
                    minValue = record.getA1cValue();
                }
                count = count + 1;
            }
        }
        LineDataSet set = new LineDataSet(y_vals, "DataSet 1");
        set.setDrawValues(false);
        set.setColor(H2Application.getInstance().getApplicationContext().getResources().
                getColor(R.color.h2_green));
        set.setCircleSize(3f);
        set.setDrawCircles(true);
        set.setDrawCircleHole(false);
        set.setCircleColor(H2Application.getInstance().getApplicationContext().getResources().
                getColor(R.color.h2_green));
        set.setLineWidth(1.5f);
        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        sets.add(set);

        LineData data = new LineData(x_vals, sets);
        return data;
    }

    protected void applyChartData(LineData lineData) {
        // Bounds from an earlier run are cleared before the new ones are set.
        fragment.mA1cLineChart.getAxisLeft().resetAxisMaxValue();
        fragment.mA1cLineChart.getAxisLeft().resetAxisMinValue();
        fragment.mA1cLineChart.getAxisLeft().setStartAtZero(false);
        // Example: values from 6.5 to 8.0 give an axis from 0.8 × 6.5 = 5.2 up to ceil(1.2 × 8.0)
        // = ceil(9.6) = 10; setStartAtZero(false) lets the axis begin at 5.2 rather than 0.
        fragment.mA1cLineChart.getAxisLeft().setAxisMinValue((float) (0.8 * minValue));
        fragment.mA1cLineChart.getAxisLeft().setAxisMaxValue((float) Math.ceil((float) (1.2 * maxValue)));
        // A unit preference of "%" selects fragment.actionListener as the axis formatter; any
        // other value selects fragment.dataReceiver.
        if (AppPreferences.getA1cUnitType().equals("%"))
            fragment.mA1cLineChart.getAxisLeft().setValueFormatter(fragment.actionListener);
        else
            fragment.mA1cLineChart.getAxisLeft().setValueFormatter(fragment.dataReceiver);

        // Data is set before updateLimitLines runs, fitScreen then resets zoom and pan, and
        // invalidate redraws the chart.
        fragment.mA1cLineChart.setData(lineData);
        fragment.updateLimitLines();
        fragment.mA1cLineChart.fitScreen();
        fragment.mA1cLineChart.invalidate();
    }
}
