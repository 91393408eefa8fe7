/*
 * Builds a two-set bar chart of paired glucose readings off the main thread and shows it on the
 * dashboard fragment's bar chart. buildBarData filters the fragment's diaries, turns them into
 * windows through the fragment and records the highest reading and the unit in this task's fields.
 * showChart then uses those fields on the main thread to size the left axis, pick the label
 * formatter and scroll the chart. The task also refills fragment.chartEntries with exactly the
 * windows that got bars.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.AsyncTask;
import android.view.View;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.revamp.model.DiaryWindow;
import com.dalverex.h2.util.H2Utils;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.h2.model.db.Diary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class BarChartTask extends AsyncTask<Void, Void, BarData> {

	final DashBoardFragment fragment;
	/**
	 * Highest reading seen, starting at 0; computeAxisMax reads it, so buildBarData must run
	 * first.
	 */
	float maxGlucose = 0;
	/**
	 * Replaced by the first plotted window's unit; stays mg/dL when nothing is plotted.
	 */
	String unit = "mg/dL";

	BarChartTask(DashBoardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected BarData doInBackground(Void... v) {
		return buildBarData(v);
	}

	@Override
	protected void onPostExecute(BarData data) {
		showChart(data);
	}

	/**
	 * Windows missing either reading are skipped and take no x position, so positions stay
	 * consecutive. Each kept window adds one entry to each data set at the same x.
	 */
	protected BarData buildBarData(Void... params) {
		ArrayList<Diary> diaries = Lists.newArrayList(Iterables.filter(fragment.diaries,
				fragment.deleteDiaryCallback));

		List<DiaryWindow> chartEntries = fragment.buildChartEntries(diaries);

		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();

		List<String> applyDates = new ArrayList<String>();
		fragment.chartEntries.clear();
		// Reversed so x positions count up from the end of the list buildChartEntries returned;
		// fragment.chartEntries is reversed back after the loop.
		Collections.reverse(chartEntries);
		int xValue = 0;
		boolean firstly = true;
		for (DiaryWindow window : chartEntries) {
			if (window.getYesterday() == null || window.getToday() == null)
				continue;
			
			// Both raw readings count toward the axis maximum, although the first set's value
			// later becomes their difference.
			if (window.getYesterday().getGlucoseValue() >= maxGlucose) {
				maxGlucose = window.getYesterday().getGlucoseValue();
			}
			if (window.getToday().getGlucoseValue() >= maxGlucose) {
				maxGlucose = window.getToday().getGlucoseValue();
			}
			ExtendedBarEntry val1 = new ExtendedBarEntry(window.getYesterday()
					.getGlucoseValue(), xValue);
			ExtendedBarEntry val2 = new ExtendedBarEntry(window.getToday()
					.getGlucoseValue(), xValue);
			val1.setLabel("before");
			val1.setLevel(H2Application.getInstance().getApplicationContext().getResources().getColor(fragment.getValueColor(window.getYesterday())));
			val2.setLevel(H2Application.getInstance().getApplicationContext().getResources().getColor(fragment.getValueColor(window.getToday())));
			val2.setLabel("after");
			// The first bar's color is chosen from the change between readings in today's unit;
			// 110 then 140 passes 30.
			val1.setColor(fragment.getColorForValue(window.getToday()
					.getUnit(), window.getToday().getGlucoseValue()
					- window.getYesterday().getGlucoseValue()));
			yVals1.add(val1);
			yVals2.add(val2);

			// This overwrites the yesterday value given to the constructor, so the first set plots
			// the change, e.g. 30 for 110 then 140, and a negative value when the reading fell.
			val1.setValue(window.getToday().getGlucoseValue()
					- window.getYesterday().getGlucoseValue());

			// The label uses the yesterday reading's meal when set and non-empty, otherwise its
			// state, then maps that key through fragment.stateNames.
			String timePeriod = window.getYesterday().getMeal() != null
					&& !window.getYesterday().getMeal().isEmpty() ? window
					.getYesterday().getMeal() : window.getYesterday()
					.getState();

			timePeriod = fragment.stateNames.get(timePeriod);
			applyDates.add(DashBoardFragment.dayFormat.format(window.getYesterday()
					.getRecordedAt())
					+ "\n" + timePeriod);

			if (firstly) {
				unit = window.getYesterday().getUnit();
				firstly = false;
			}
			xValue++;
			fragment.chartEntries.add(window);
		}
		Collections.reverse(fragment.chartEntries);
		BarDataSet set1 = new BarDataSet(yVals1, "");
		BarDataSet set2 = new BarDataSet(yVals2, "");
		dataSets.add(set1);
		dataSets.add(set2);

		BarData data = new BarData(applyDates, dataSets);
		data.setValueTextSize(10f);
		data.setDrawValues(false);
		return data;
	}

	/**
	 * For mmol/L the limit is 1.25 times the maximum, passed to H2Utils.roundDouble with 1. Any
	 * other unit is truncated to a whole number, then lowered to a multiple of 5 above 10 up to
	 * 100, or of 10 above 100: 70 gives 87.5, 87, then 85; 183 gives 228.75, 228, then 220.
	 */
	private float computeAxisMax() {
		float axisMax = 0;
		if (unit.equals("mmol/L")) {
			axisMax = (float) H2Utils.roundDouble(maxGlucose * 1.25, 1);
		} else {
			axisMax = (int) (float) (maxGlucose * 1.25);
			if (axisMax > 10 && axisMax <= 100) {
				axisMax -= (axisMax % 5);
			} else if (axisMax > 100) {
				axisMax -= (axisMax % 10);
			}
		}
		return axisMax;
	}

	protected void showChart(BarData data) {
		// With no x labels only the no-data layout is shown and nothing else is set.
		if (data.getXValCount() != 0) {
			fragment.barChartNoDataLayout.setVisibility(View.GONE);
			fragment.mBarChart.setVisibility(View.VISIBLE);
		} else {
			fragment.barChartNoDataLayout.setVisibility(View.VISIBLE);
			fragment.mBarChart.setVisibility(View.GONE);
			return;
		}

		data.setGroupSpace(250f);

		fragment.mBarChart.getAxisLeft().setAxisMaxValue(computeAxisMax());

		BarLineChartTouchListener chartTouchListener = (BarLineChartTouchListener) fragment.mBarChart.getOnTouchListener();
		// Cancel all momentum in the chart.
		if (chartTouchListener != null) {
			chartTouchListener.stopDeceleration();
		}
		
		fragment.mBarChart.setData(data);
		fragment.mBarChart.setVisibleXRange(20); // limited to 20 values
		// The scroll target counts one slot per bar in every set plus three per gap between
		// groups: 10 windows in 2 sets give 20 + 27 = 47.
		int start = ((data.getXValCount() * data.getDataSetCount()) + (data
				.getXValCount() - 1) * 3);
		fragment.mBarChart.moveViewToX(start);

		if (unit.equals("mg/dL")) {
			fragment.mBarChart
					.getAxisLeft().setValueFormatter(new IntegerValueFormatter(fragment));
		} else {
			fragment.mBarChart
					.getAxisLeft().setValueFormatter(new DecimalOneFormatter(fragment));
		}

		fragment.mBarChart.fitScreen();
		fragment.mBarChart.invalidate();
	}
	
}
