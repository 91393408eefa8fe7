/*
 * Fills the lowest, highest and current body-fat labels. In the background it filters
 * fragment.diaries with bodyFatPastFilter and folds the result through minBodyFatDiary and
 * maxBodyFatDiary. It takes the first filtered diary as current. On the UI thread each value is
 * formatted with fragment.decimalFormat, coloured by the status bodyFatTrendData evaluates, and
 * tagged with its diary. With no filtered diaries, each label shows "-" in its own fixed colour.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.AsyncTask;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.targetstatus.StatusLevel;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

class BodyFatLabelTask extends AsyncTask<Void, Void, Void> {
	final WeightFragment fragment;
	List<Diary> diaries;
	/**
	 * All three stay null when the filtered list is empty, since they are set only inside the
	 * loop.
	 */
	Diary lowestDiary = null;
	Diary highestDiary = null;
	Diary currentDiary = null;

	BodyFatLabelTask(WeightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Void... param) {
		return loadBodyFatDiaries(param);
	}

	protected void onPostExecute(Void result) {
		updateBodyFatViews(result);
	}

	protected Void loadBodyFatDiaries(Void... param) {
		diaries = Lists.newArrayList(Iterables.filter(fragment.diaries, fragment.bodyFatPastFilter));
		for(Diary diary : diaries){
			lowestDiary = fragment.minBodyFatDiary(diary,lowestDiary);
			highestDiary = fragment.maxBodyFatDiary(diary,highestDiary);
			// Index 0 is the first filtered diary in fragment.diaries order; the loop runs only
			// when the list is non-empty, so get(0) never runs on an empty list.
			currentDiary = diaries.get(0);
		}
		return null;
	}

	protected void updateBodyFatViews(Void result) {
		// Tags are cleared first, so a label showing "-" carries no diary from an earlier run; the
		// empty branch below sets no tags.
		fragment.bodyFatLowestText.setTag(null);
		fragment.bodyFatHighestText.setTag(null);
		fragment.bodyFatCurrentText.setTag(null);

		// diaries is assigned in loadBodyFatDiaries, so this depends on doInBackground having
		// finished first.
		if(diaries.size() > 0){
			if(lowestDiary != null){
				fragment.bodyFatLowestText.setText(fragment.decimalFormat.format(lowestDiary.getBodyFat()));
				// The text colour is the colour resource of the status level evaluated for that
				// diary under the user setting.
				StatusLevel status = fragment.bodyFatTrendData.evaluate(lowestDiary,fragment.userSetting);
				fragment.bodyFatLowestText.setTextColor(H2Application.getInstance().getApplicationContext().getResources().getColor(status.getColorRes()));
				fragment.bodyFatLowestText.setTag(lowestDiary);
			}

			if(highestDiary != null){
				fragment.bodyFatHighestText.setText(fragment.decimalFormat.format(highestDiary.getBodyFat()));
				StatusLevel status = fragment.bodyFatTrendData.evaluate(highestDiary,fragment.userSetting);
				fragment.bodyFatHighestText.setTextColor(H2Application.getInstance().getApplicationContext().getResources().getColor(status.getColorRes()));
				fragment.bodyFatHighestText.setTag(highestDiary);
			}
			if(currentDiary != null){
				fragment.bodyFatCurrentText.setText(fragment.decimalFormat.format(currentDiary.getBodyFat()));
				StatusLevel status = fragment.bodyFatTrendData.evaluate(currentDiary,fragment.userSetting);
				fragment.bodyFatCurrentText.setTextColor(H2Application.getInstance().getApplicationContext().getResources().getColor(status.getColorRes()));
				fragment.bodyFatCurrentText.setTag(currentDiary);
			}

		}
		else{
			// With no data each label gets a fixed colour: low, high and normal value colours
			// respectively.
			fragment.bodyFatLowestText.setText("-");
			fragment.bodyFatLowestText.setTextColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.low_value_color));

			fragment.bodyFatHighestText.setText("-");
			fragment.bodyFatHighestText.setTextColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.high_value_color));

			fragment.bodyFatCurrentText.setText("-");
			fragment.bodyFatCurrentText.setTextColor(H2Application.getInstance().getApplicationContext().getResources().getColor(R.color.normal_value_color));
		}
	}
}
