/*
 * Computes the body-fat change over the recent period and the progress toward goal. In the
 * background it filters fragment.diaries with bodyFatRecentFilter and takes the first and last
 * results as latest and oldest. It then refills fragment.bodyFatPastDiaries with those two. On the
 * UI thread it writes the period title, a gained, lost or same text from latest minus oldest, and
 * the fragment's goal text.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.AsyncTask;

import com.dalverex.h2.H2Application;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

class BodyFatProgressTask extends AsyncTask<Void, Void, Void> {
	final WeightFragment fragment;
	List<Diary> diaries;

	Diary latestDiary = null;
	Diary oldestDiary = null;

	BodyFatProgressTask(WeightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Void... param) {
		return loadPastDiaries(param);
	}

	protected void onPostExecute(Void result) {
		updateProgressViews(result);
	}

	protected Void loadPastDiaries(Void... param) {
		diaries = Lists.newArrayList(Iterables.filter(fragment.diaries,
				fragment.bodyFatRecentFilter));

		// Cleared on each run so the shared list holds nothing from an earlier run; it stays empty
		// when no diary passes the filter.
		fragment.bodyFatPastDiaries.clear();
		if (diaries.size() > 0) {
			latestDiary = diaries.get(0);
			oldestDiary = Iterables.getLast(diaries);
			fragment.bodyFatPastDiaries.add(latestDiary);
			// With a single filtered diary, latest and oldest are the same diary, so it is added
			// only once.
			if (!fragment.bodyFatPastDiaries.contains(oldestDiary)) {
				fragment.bodyFatPastDiaries.add(oldestDiary);
			}
		}
		return null;
	}

	protected void updateProgressViews(Void result) {
		double bfGoal = fragment.userSetting.getTargetRange()
				.getWeightTargetRange().getBodyFatGoal();

		// The title is written on every run, with or without diaries, from fragment.dashboardData.
		fragment.bodyFatPastDaysTitleText.setText(H2Application.getInstance()
				.getString(R.string.w_dash_progress_days,
						fragment.dashboardData.getValue()));

		if (diaries.size() > 0) {

			// format diff in progress
			float displayDiff = latestDiary.getBodyFat()
					- oldestDiary.getBodyFat();
			// Example: latest 22.5 and oldest 24.0 give -1.5, which takes the lost branch and
			// shows 1.5 through Math.abs.
			if(displayDiff > 0){
				fragment.bodyFatPastDaysText.setText(H2Application
						.getInstance().getString(
								R.string.w_dash_bf_progress_days_gained,
								fragment.decimalFormat.format(displayDiff)));
			}
			else if(displayDiff < 0){
				fragment.bodyFatPastDaysText.setText(H2Application
						.getInstance().getString(
								R.string.w_dash_bf_progress_days_lost,
								fragment.decimalFormat.format(Math.abs(displayDiff))));
			}
			else{
				fragment.bodyFatPastDaysText.setText(H2Application
						.getInstance().getString(
								R.string.w_dash_bf_progress_days_same));
			}

			// The goal text is built by the fragment from the goal and the latest reading only.
			String toReachGoalText = fragment.goalProgressText("bodyFat",bfGoal,latestDiary);

			fragment.bodyFatToReachGoalText.setText(toReachGoalText);
		} else {

			fragment.bodyFatPastDaysText.setText("-");

			// With no readings, a zero goal shows the goal prompt on the own dashboard only.
			// Otherwise the text is "-".
			if (bfGoal == 0 && !fragment.isFriend) {
				fragment.bodyFatToReachGoalText
						.setText(H2Application
								.getInstance()
								.getString(
										R.string.w_dash_progress_goal_set));
			} else {
				fragment.bodyFatToReachGoalText.setText("-");
			}
		}
	}
}
