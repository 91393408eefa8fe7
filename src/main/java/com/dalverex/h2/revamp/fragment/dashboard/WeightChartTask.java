/*
 * Builds the weight line chart on a background thread and applies it on the UI thread.
 * doInBackground filters fragment.diaries with weightGoalFilter. For each diary it makes one MM/dd
 * x label and one y entry holding the weight converted through the user setting, and it carries
 * min and max diaries through minWeightDiary and maxWeightDiary. onPostExecute hands the filtered
 * list to the fragment first. It then sets axis bounds, data and limit lines, or shows an empty
 * state when there are no points. The target range and setting-based goal are read in the
 * constructor.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.AsyncTask;
import android.view.View;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.model.targetrange.WeightTargetRange;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

class WeightChartTask extends AsyncTask<Void, Void, LineData> {
	final WeightFragment fragment;
	/**
	 * Written in the background and read in onPostExecute; after the second reverse its order
	 * matches fragment.diaries again.
	 */
	ArrayList<Diary> weightChartDiaries;
	/**
	 * Both stay null when no diary passes the filter; applyChartData reads them only when there
	 * are x values.
	 */
	Diary minDiary = null;
    Diary maxDiary = null;

	/**
	 * Taken through getWeightGoalBySetting, so the goal is in the same setting-based terms as the
	 * plotted values.
	 */
	double weightGoal;

	WeightTargetRange targetRange;

	WeightChartTask(WeightFragment fragment) {
		this.fragment = fragment;

		this.targetRange = fragment.userSetting.getTargetRange().getWeightTargetRange();
		this.weightGoal = targetRange.getWeightGoalBySetting(fragment.userSetting);
	}

	@Override
	protected LineData doInBackground(Void... param) {
		return buildChartData(param);
	}

	protected void onPostExecute(LineData result) {
		// Must come before applyChartData, so a tap on the new chart indexes into the list that
		// produced it.
		fragment.weightChartDiaries = weightChartDiaries;
		applyChartData(result);
	}

	protected LineData buildChartData(Void... param) {
		// onPostExecute puts this list in the fragment. The chart select listener maps a tapped point to
		// a diary through this same list.
		weightChartDiaries = Lists.newArrayList(Iterables.filter(fragment.diaries, fragment.weightGoalFilter));
		ArrayList<String> xVals = new ArrayList<>();
		ArrayList<Entry> yVals = new ArrayList<>();
		// A new SimpleDateFormat per run, because SimpleDateFormat is not thread-safe and this
		// runs off the UI thread.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");

	    // oldest first for the chart, then back to the original order
	    Collections.reverse(weightChartDiaries);
        int xIndex = 0;
        for (Diary diary : weightChartDiaries) {

            xVals.add(dateFormat.format(diary.getRecordedAt()));
            // x indexes count from 0 in oldest-first order, so with three diaries the newest gets
            // index 2, the last label.
            yVals.add(new Entry(diary.getWeightBySetting(fragment.userSetting).floatValue(), xIndex++));

            // Extremes are tracked in the same pass that builds the entries, over the same
            // filtered diaries.
            minDiary = fragment.minWeightDiary(diary, minDiary);
            maxDiary = fragment.maxWeightDiary(diary, maxDiary);

        }
        Collections.reverse(weightChartDiaries);

	    // create a dataset and give it a type
	    LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");
	    set1.setDrawValues(false);
	    set1.setColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.h2_green));
	    set1.setCircleSize(3f);
	    set1.setDrawCircles(true);
	    set1.setDrawCircleHole(false);
	    set1.setCircleColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.h2_green));
	    set1.setLineWidth(1.5f);

	    ArrayList<LineDataSet> dataSets = new ArrayList<>();
	    dataSets.add(set1); // add the datasets

	    // create a data object with the datasets
	    LineData data = new LineData(xVals, dataSets);
	    return data;
	}

	protected void applyChartData(LineData data){
		// Zero x values means the filtered list was empty and minDiary and maxDiary are null, so
		// they are dereferenced only inside this branch.
		if(data.getXValCount() != 0){

			fragment.weightLineChartNoDataLayout.setVisibility(View.GONE);
			fragment.weightLineChartEmptyImage.setVisibility(View.GONE);
	    	fragment.weightLineChart.setVisibility(View.VISIBLE);

	    	// Bounds come from the fragment using the setting-based extreme weight and weightGoal,
	    	// and are set before setData.
	    	fragment.weightLineChart.getAxisLeft().setAxisMaxValue(fragment.getMaxLineChartAxis(maxDiary.getWeightBySetting(fragment.userSetting),weightGoal));
	 		fragment.weightLineChart.getAxisLeft().setAxisMinValue(fragment.getMinLineChartAxis(minDiary.getWeightBySetting(fragment.userSetting),weightGoal));

			fragment.weightLineChart.setData(data);
	    	fragment.weightLineChart.getAxisLeft().setValueFormatter(fragment.dataRefreshCallback);
			fragment.weightLineChart.fitScreen();
	    	fragment.weightLineChart.invalidate();
	    	fragment.weightLineChart.setVisibility(View.VISIBLE);

			// Limit lines are added after invalidate here, the opposite order to the body-fat
			// chart; high and low are also taken through the user setting.
			fragment.addLimitLines(fragment.weightLineChart, weightGoal,
					targetRange.getWeightHighBySetting(fragment.userSetting),
					targetRange.getWeightLowBySetting(fragment.userSetting));

		}
		else{
			// hasLatestReading chooses between the no-data layout and the empty image; the chart
			// is hidden either way.
			if(fragment.hasLatestReading){
				fragment.weightLineChartNoDataLayout.setVisibility(View.VISIBLE);
				fragment.weightLineChartEmptyImage.setVisibility(View.GONE);
			}
			else{
				fragment.weightLineChartEmptyImage.setVisibility(View.VISIBLE);
				fragment.weightLineChartNoDataLayout.setVisibility(View.GONE);
			}
			fragment.weightLineChart.setVisibility(View.GONE);
		}
	}
}
