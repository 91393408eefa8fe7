/*
 * Builds the body-fat line chart on a background thread and applies it on the UI thread.
 * doInBackground filters fragment.diaries with bodyFatGoalFilter. For each diary it makes one
 * MM/dd x label and one y entry, and it carries min and max diaries through the fragment's
 * minBodyFatDiary and maxBodyFatDiary helpers. onPostExecute first hands the filtered list to the
 * fragment. Then it either sets axis bounds, data and limit lines, or shows an empty state when
 * there are no points. The goal and target range are read from the user setting in the
 * constructor, on the thread that creates the task.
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

class BodyFatChartTask extends AsyncTask<Void, Void, LineData> {
	final WeightFragment fragment;
	/**
	 * Written in the background and read in onPostExecute; after the second reverse its order
	 * matches fragment.diaries again.
	 */
	ArrayList<Diary> bodyFatChartDiaries;
	/**
	 * Both stay null when no diary passes the filter; applyBodyFatChartData reads them only when
	 * there are x values, which is exactly when the loop has set them.
	 */
	Diary minDiary = null;
    Diary maxDiary = null;
	
	/**
	 * Read once in the constructor; used only by applyBodyFatChartData for the axis bounds.
	 */
	double bodyFatGoal;
	
	WeightTargetRange targetRange;

	BodyFatChartTask(WeightFragment fragment) {
		this.fragment = fragment;

		this.targetRange = fragment.userSetting.getTargetRange().getWeightTargetRange();
		this.bodyFatGoal = fragment.userSetting.getTargetRange().getWeightTargetRange().getBodyFatGoal();
	}
	
	@Override
	protected LineData doInBackground(Void... param) {
		return buildBodyFatChartData(param);
	}

	protected void onPostExecute(LineData result) {
		// Must come before applyBodyFatChartData, so a tap on the newly drawn chart indexes into
		// the list that produced it.
		fragment.bodyFatChartDiaries = bodyFatChartDiaries;
		applyBodyFatChartData(result);
	}
	
	protected LineData buildBodyFatChartData(Void... param){
	    // onPostExecute puts this list in the fragment. The chart select listener maps a tapped point to
	    // a diary through this same list.
	    bodyFatChartDiaries = Lists.newArrayList(Iterables.filter(fragment.diaries, fragment.bodyFatGoalFilter));
	    ArrayList<String> xVals = new ArrayList<>();
	    ArrayList<Entry> yVals = new ArrayList<>();
	    // A new SimpleDateFormat per run, because SimpleDateFormat is not thread-safe and this
	    // runs off the UI thread.
	    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");

	    // oldest first for the chart, then back to the original order
	    Collections.reverse(bodyFatChartDiaries);
	    int xIndex = 0;
	    for (Diary diary : bodyFatChartDiaries) {
	        xVals.add(dateFormat.format(diary.getRecordedAt()));
	        // x indexes count from 0 in oldest-first order. With fragment order A, B, C (newest
	        // first), C gets 0, B gets 1 and A gets 2, matching the xVals labels.
	        yVals.add(new Entry((float)diary.getBodyFat(), xIndex++));

            minDiary = fragment.minBodyFatDiary(diary, minDiary);
            maxDiary = fragment.maxBodyFatDiary(diary, maxDiary);

	    }
	    Collections.reverse(bodyFatChartDiaries);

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
	
	protected void applyBodyFatChartData(LineData data){
		// An empty filtered list gives zero x values; only then are minDiary and maxDiary null,
		// which is why they are dereferenced only inside this branch.
		if(data.getXValCount() != 0){
			
			fragment.bodyFatLineChartNoDataLayout.setVisibility(View.GONE);
			fragment.bodyFatLineChartEmptyImage.setVisibility(View.GONE);
	    	fragment.bodyFatLineChart.setVisibility(View.VISIBLE);

	    	// Bounds are computed by the fragment from the extreme reading and bodyFatGoal, and
	    	// are set before setData.
	    	fragment.bodyFatLineChart.getAxisLeft().setAxisMaxValue(fragment.getMaxLineChartAxis(maxDiary.getBodyFat(), bodyFatGoal));
	 		fragment.bodyFatLineChart.getAxisLeft().setAxisMinValue(fragment.getMinLineChartAxis(minDiary.getBodyFat(), bodyFatGoal));

			fragment.bodyFatLineChart.setData(data);
			// Goal, high and low all come from the target range captured in the constructor.
			fragment.addLimitLines(fragment.bodyFatLineChart,
					targetRange.getBodyFatGoal(),
					targetRange.getBodyFatHigh(),
					targetRange.getBodyFatLow());

	    	fragment.bodyFatLineChart.getAxisLeft().setValueFormatter(fragment.dataLoadCallback);

			// fitScreen resets any zoom left from earlier data, and invalidate then redraws with
			// the new data.
			fragment.bodyFatLineChart.fitScreen();
	    	fragment.bodyFatLineChart.invalidate();
	    	fragment.bodyFatLineChart.setVisibility(View.VISIBLE);

	    	
		}
		else{
			// hasLatestReading chooses between the no-data layout and the empty image; the chart
			// is hidden either way.
			if(fragment.hasLatestReading){
				fragment.bodyFatLineChartNoDataLayout.setVisibility(View.VISIBLE);
				fragment.bodyFatLineChartEmptyImage.setVisibility(View.GONE);
			}
			else{
				fragment.bodyFatLineChartNoDataLayout.setVisibility(View.GONE);
				fragment.bodyFatLineChartEmptyImage.setVisibility(View.VISIBLE);
			}
			fragment.bodyFatLineChart.setVisibility(View.GONE);
		}
	}
}
