/*
 * Computes glucose statistics off the main thread and shows them in the dashboard's pie chart,
 * lowest, highest and average texts and the low, high, normal and total counts. computeStatistics
 * classifies each diary passing fragment.addDiaryCallback by its status under fragment.userSetting
 * and writes counts, lists and extremes into the shared fragment.statistics object, which it also
 * returns. updateViews reads that object on the main thread, and an empty filtered list switches
 * every view to its no-data state.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.util.DiaryHelper;
import com.dalverex.h2.util.GlucoseRangeUtil;
import com.dalverex.h2.util.GlucoseStatus;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

class PieChartTask extends AsyncTask<Void, Void, DashBoardStats> {

	final DashBoardFragment fragment;

	PieChartTask(DashBoardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected DashBoardStats doInBackground(Void... v) {
		return computeStatistics(v);
	}

	@Override
	protected void onPostExecute(DashBoardStats statistics) {
		updateViews(statistics);
	}

	protected DashBoardStats computeStatistics(Void... params) {
		// Each filtered diary adds to exactly one of the three counts.
		int amountLow = 0, amountHigh = 0, amountNormal = 0;
		float meterTotalValue = 0;
		// The strict comparisons below keep the earliest diary when values tie.
		Diary meterLowestValue = null;
		Diary meterHighestValue = null;

		List<Diary> curDiaries = Lists.newArrayList(Iterables.filter(fragment.diaries,
				fragment.addDiaryCallback));
		List<Diary> goodDiaries = new ArrayList<Diary>();
		List<Diary> lowDiaries = new ArrayList<Diary>();
		List<Diary> highDiaries = new ArrayList<Diary>();

		for (Diary diary : curDiaries) {
			GlucoseStatus status = GlucoseRangeUtil.getGlucoseStatus(diary,
					fragment.userSetting);
			// Any status other than LOW or HIGH counts as good.
			if (status == GlucoseStatus.LOW) {
				lowDiaries.add(diary);
				amountLow++;
			} else if (status == GlucoseStatus.HIGH) {
				highDiaries.add(diary);
				amountHigh++;
			} else {
				goodDiaries.add(diary);
				amountNormal++;
			}

			if (meterLowestValue == null) {
				meterLowestValue = diary;
			} else {
				if (diary.getGlucoseValue() < meterLowestValue.glucoseValue) {
					meterLowestValue = diary;
				}
			}

			if (meterHighestValue == null) {
				meterHighestValue = diary;
			} else {
				if (diary.getGlucoseValue() > meterHighestValue
						.glucoseValue) {
					meterHighestValue = diary;
				}
			}

			meterTotalValue += diary.getGlucoseValue();
			// Set on every pass, so the unit of the last diary in the filtered list is the one
			// kept.
			fragment.statistics.setUnit(diary.unit);
		}

		fragment.statistics.setGoodCount(amountNormal);
		fragment.statistics.setLowCount(amountLow);
		fragment.statistics.setHighCount(amountHigh);
		// The lowest diary is stored through setSelectedDiary and the highest through
		// setLatestDiary; updateViews reads them back through the matching getters for the lowest
		// and highest texts.
		fragment.statistics.setSelectedDiary(meterLowestValue);
		// With an empty list this is 0 divided by 0, which gives NaN as a float rather than an
		// exception; updateViews shows "-" in that case instead.
		fragment.statistics.setAverageValue(meterTotalValue / curDiaries.size());
		fragment.statistics.setLatestDiary(meterHighestValue);

		fragment.statistics.setGoodDiaries(goodDiaries);
		fragment.statistics.setLowDiaries(lowDiaries);
		fragment.statistics.setHighDiaries(highDiaries);
		// The normal diaries slot receives every filtered diary, not only the good ones.
		fragment.statistics.setNormalDiaries(curDiaries);

		return fragment.statistics;
	}

	protected void updateViews(DashBoardStats statistics) {
		int total = statistics.getHighCount() + statistics.getLowCount()
				+ statistics.getGoodCount();
		// Tags are cleared first so the empty case leaves no diary attached to the texts; the data
		// case sets them again below.
		fragment.lowestText.setTag(null);
		fragment.highestText.setTag(null);
		if (total == 0) {
			fragment.mPieChart.setVisibility(View.GONE);
			fragment.pieChartNoDataLayout.setVisibility(View.VISIBLE);
			fragment.lowestText.setText("-");
			fragment.lowestText.setTextColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.low_value_color));
			fragment.highestText.setText("-");
			fragment.highestText.setTextColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.high_value_color));
			fragment.averageText.setText("-");
			fragment.averageText.setTextColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.normal_value_color));

			fragment.frequencyLowLayout.setVisibility(View.GONE);
			fragment.frequencyHighLayout.setVisibility(View.GONE);
			fragment.frequencyNormalLayout.setVisibility(View.GONE);
			fragment.frequencyTotalLayout.setVisibility(View.GONE);

			fragment.frequencyLowNoDataLayout.setVisibility(View.VISIBLE);
			fragment.frequencyHighNoDataLayout.setVisibility(View.VISIBLE);
			fragment.frequencyNormalNoDataLayout
					.setVisibility(View.VISIBLE);
			fragment.frequencyTotalNoDataLayout
					.setVisibility(View.VISIBLE);

			fragment.mPieChart.clear();
			return;
		}
		// Show data
		fragment.pieChartNoDataLayout.setVisibility(View.GONE);
		fragment.mPieChart.setVisibility(View.VISIBLE);

		// Each share is rounded on its own, so they need not add up to 100: 3 low, 5 high and 12
		// good give 15, 25 and 60, while one of each gives 33 three times.
		int valueHigh = Math.round(statistics.getHighCount() * 100.0f / total);
		int valueLow = Math.round(statistics.getLowCount() * 100.0f / total);
		int valueNormal = Math
				.round(statistics.getGoodCount() * 100.0f / total);
		int valueTotal = Math.round(total * 100.0f / total);
		
		ArrayList<String> xVals = new ArrayList<String>();

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		ArrayList<Integer> color = new ArrayList<Integer>();
		// The entry order normal, high, low at x 0 to 2 matches the colors list below; changing
		// one order means changing the other.
		yVals1.add(new Entry(valueNormal, 0));
		yVals1.add(new Entry(valueHigh, 1));
		yVals1.add(new Entry(valueLow, 2));

		color.add(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.normal_value_color));
		color.add(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.high_value_color));
		color.add(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.low_value_color));

		// One empty label per slice, so the slices carry no label text.
		for (int i = 0; i < yVals1.size(); i++)
			xVals.add("");

		PieDataSet set1 = new PieDataSet(yVals1, "");
		set1.setSelectionShift(5f);
		set1.setColors(color);

		PieData data = new PieData(xVals, set1);
		data.setDrawValues(true);
		data.setValueFormatter(new PercentValueFormatter(fragment));
		data.setValueTextColor(Color.WHITE);
		data.setValueTextSize(15f);
		fragment.mPieChart.setData(data);

		// undo all highlights
		fragment.mPieChart.highlightValues(null);

		fragment.mPieChart.invalidate();

		fragment.lowestText.setText(DiaryHelper.formatGlucose(
				statistics.getSelectedDiary().getGlucoseValue(),
				statistics.unit));
		fragment.lowestText.setTextColor(H2Application.getInstance().getApplicationContext().getResources().getColor(fragment.getValueColor(statistics.getSelectedDiary())));
		// Each tag holds the diary whose value the text shows.
		fragment.lowestText.setTag(statistics.getSelectedDiary());
		fragment.highestText.setText(DiaryHelper.formatGlucose(
				statistics.getLatestDiary().getGlucoseValue(), statistics.unit));
		fragment.highestText.setTextColor(H2Application.getInstance().getApplicationContext().getResources().getColor(fragment.getValueColor(statistics.getLatestDiary())));
		fragment.highestText.setTag(statistics.getLatestDiary());
		// The average has no diary of its own, so a temporary diary with that value and state
		// "other" is built only to get a color from getValueColor.
		Diary d1 = new Diary();
		d1.setGlucoseValue(statistics.getAverageValue());
		d1.setState("other");
		fragment.averageText.setText(DiaryHelper.formatGlucose(statistics
				.getAverageValue(), statistics.unit));
		fragment.averageText.setTextColor(H2Application.getInstance().getApplicationContext().getResources().getColor(fragment.getValueColor(d1)));

		fragment.lowAmountText
				.setText(String.valueOf(statistics.getLowCount()));
		fragment.highAmountText
				.setText(String.valueOf(statistics.getHighCount()));
		fragment.normalAmountText.setText(String.valueOf(statistics
				.getGoodCount()));
		// The total shown is the sum of the three counts.
		fragment.totalAmountText.setText(String.valueOf(total));

		fragment.frequencyLowNoDataLayout.setVisibility(View.GONE);
		fragment.frequencyHighNoDataLayout.setVisibility(View.GONE);
		fragment.frequencyNormalNoDataLayout.setVisibility(View.GONE);
		fragment.frequencyTotalNoDataLayout.setVisibility(View.GONE);

		fragment.frequencyLowLayout.setVisibility(View.VISIBLE);
		fragment.frequencyHighLayout.setVisibility(View.VISIBLE);
		fragment.frequencyNormalLayout.setVisibility(View.VISIBLE);
		fragment.frequencyTotalLayout.setVisibility(View.VISIBLE);
		
	}

}
