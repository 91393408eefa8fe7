/*
 * Builds the glucose trend chart off the main thread from the diaries passing
 * fragment.averageCallback. When fragment.lineChartFilter is anything but "all" it prepares one
 * green line data set; for "all" it prepares a scatter set whose points carry a color from each
 * reading's glucose status. loadChartData leaves the prepared data, unit and filtered list in this
 * task's fields, and showChart, on the main thread, hands them to the fragment, chooses which
 * chart is visible and sets the axis formatter.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.AsyncTask;
import android.view.View;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.ColoredScatterDataSet;
import com.dalverex.h2.util.GlucoseRangeUtil;
import com.dalverex.h2.util.GlucoseStatus;
import com.github.mikephil.charting.charts.ScatterChart.ScatterShape;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

class GlucoseChartTask extends AsyncTask<Void, Void, Integer> {

	final DashBoardFragment fragment;
	/**
	 * Replaced by the unit of the first diary plotted, which is the last one in the stored list;
	 * stays mg/dL when the list is empty.
	 */
	String unit = "mg/dL";
	ArrayList<Diary> lowDiaries;
	/**
	 * loadChartData sets exactly one of lineData and scatterData, even when there are no points,
	 * and showChart uses whichever is non-null.
	 */
	LineData lineData;
	ScatterData scatterData;
	
	GlucoseChartTask(DashBoardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Integer doInBackground(Void... v) {
		return loadChartData(v);
	}

	@Override
	protected void onPostExecute(Integer xValCount) {
		showChart(xValCount);
	}

	protected Integer loadChartData(Void... params) {
		// Collects the diaries that pass fragment.averageCallback before any chart is built;
		// showChart hands them to fragment.lowDiaries.
		lowDiaries = Lists.newArrayList(Iterables.filter(fragment.diaries, fragment.averageCallback));
		
		if(!fragment.lineChartFilter.getValue().equals("all")){
			// Both branches give each diary one month/day label and one point at consecutive x
			// positions from 0.
			ArrayList<String> xVals = new ArrayList<String>();
			ArrayList<Entry> yVals = new ArrayList<Entry>();
	
			DateFormat sdf = new SimpleDateFormat("MM/dd");
			int xaxis = 0;
			// The list is reversed to assign x positions, then reversed back so
			// it keeps its stored order for other readers.
			Collections.reverse(lowDiaries);
			boolean todo = true;
			for (Diary diary : lowDiaries) {
				xVals.add(sdf.format(diary.getRecordedAt()));
				// Line points carry only value and position; the line and circle color is set once
				// on the data set below.
				yVals.add(new Entry(diary.getGlucoseValue(), xaxis));
				if (todo) {
					unit = diary.getUnit();
					todo = false;
				}
				xaxis++;
			}
			Collections.reverse(lowDiaries);
			LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");
			set1.setDrawValues(false);
			set1.setColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.h2_green));
			set1.setCircleSize(3f);
			set1.setDrawCircles(true);
			set1.setDrawCircleHole(false);
			set1.setCircleColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.h2_green));
			set1.setLineWidth(1.5f);
	
			ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
			dataSets.add(set1);
	
			LineData data = new LineData(xVals, dataSets);
	
			lineData = data;
			return data.getXValCount();
		} else {
			ArrayList<String> xVals = new ArrayList<String>();
			ArrayList<Entry> yVals = new ArrayList<Entry>();
	
			DateFormat sdf = new SimpleDateFormat("MM/dd");
			int xaxis = 0;
			Collections.reverse(lowDiaries);
			boolean todo = true;
			for (Diary diary : lowDiaries) {
				xVals.add(sdf.format(diary.getRecordedAt()));				
				
				int mColorH2Green = H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.h2_green);
				
				// The color follows the diary's status under fragment.userSetting: LOW and HIGH
				// get their own colors, and every other status gets the normal color.
				GlucoseStatus status = GlucoseRangeUtil.getGlucoseStatus(diary, fragment.userSetting);
				int color = mColorH2Green;
				if(status == GlucoseStatus.LOW)
					color = H2Application.getInstance().getResources().getColor(R.color.low_value_color);
				else if (status == GlucoseStatus.HIGH)
					color = H2Application.getInstance().getResources().getColor(R.color.high_value_color);
				else
					color = H2Application.getInstance().getResources().getColor(R.color.normal_value_color);
				
				// The chosen color travels with each entry, since no single color is set on the
				// scatter data set.
				yVals.add(new Entry(diary.getGlucoseValue(), xaxis, color));
				
				if (todo) {
					unit = diary.getUnit();
					todo = false;
				}
				xaxis++;
				
			}
			Collections.reverse(lowDiaries);
			ColoredScatterDataSet set1 = new ColoredScatterDataSet(yVals, "");
			set1.setScatterShape(ScatterShape.CIRCLE);
			set1.setScatterShapeSize(5f);
	
			ScatterData data = new ScatterData(xVals, set1);
			data.setDrawValues(false);			
			
			scatterData = data;
			// The returned count equals the size of lowDiaries, since one label is added per
			// diary.
			return data.getXValCount();
		}
	}

	protected void showChart(Integer xValCount) {
		// The filtered list is handed over even when nothing is plotted.
		fragment.lowDiaries = lowDiaries;
		if (lineData != null) {
			// Axis limits are reset before the new data goes in, so any fixed maximum or minimum
			// set earlier on this axis no longer applies.
			fragment.mLineChart.getAxisLeft().resetAxisMaxValue();
			fragment.mLineChart.getAxisLeft().resetAxisMinValue();
			fragment.mLineChart.setData(lineData);
		} else if (scatterData != null) {
			fragment.mScatterChart.setData(scatterData);
		}
		// With zero points both charts are hidden and the no-data layout is shown, though the
		// empty data set above stays on its chart.
		if (xValCount != 0) {
			fragment.lineChartNoDataLayout.setVisibility(View.GONE);
			fragment.mLineChart.setVisibility(View.VISIBLE);
		} else {
			fragment.lineChartNoDataLayout.setVisibility(View.VISIBLE);
			fragment.mLineChart.setVisibility(View.GONE);
			fragment.mScatterChart.setVisibility(View.GONE);
			return;
		}

		if(!fragment.lineChartFilter.getValue().equals("all")) {
			// Only the line chart gets updateLimitLines; the scatter branch leaves its axis lines
			// as they are.
			fragment.updateLimitLines();
			// Any unit other than mg/dL uses oneDecimalFormatter.
			if(unit.equals("mg/dL")){
				fragment.mLineChart.getAxisLeft().setValueFormatter(fragment.wholeNumberFormatter);
			}else
				fragment.mLineChart.getAxisLeft().setValueFormatter(fragment.oneDecimalFormatter);
			
			fragment.mLineChart.fitScreen();
			fragment.mLineChart.invalidate();
		
			fragment.mScatterChart.setVisibility(View.GONE);
			fragment.mLineChart.setVisibility(View.VISIBLE);
		} else {
			
			if(unit.equals("mg/dL"))
				fragment.mScatterChart.getAxisLeft().setValueFormatter(fragment.wholeNumberFormatter);
			else
				fragment.mScatterChart.getAxisLeft().setValueFormatter(fragment.oneDecimalFormatter);
			
			fragment.mScatterChart.fitScreen();
			fragment.mScatterChart.invalidate();
			
			fragment.mLineChart.setVisibility(View.GONE);
			fragment.mScatterChart.setVisibility(View.VISIBLE);
			
		}
	}
}
