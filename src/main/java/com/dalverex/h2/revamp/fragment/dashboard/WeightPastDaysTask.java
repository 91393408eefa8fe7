/*
 * Takes the fragment's diaries that pass weightRecentFilter and keeps the first and last of them,
 * both in this task and in the fragment's weightPastDiaries. It then reports the weight change
 * between them and the progress toward the user's weight goal. The list is built in the
 * background, and onPostExecute reads the same fields to set the texts.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.AsyncTask;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.util.DiaryWeightHelper;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

class WeightPastDaysTask extends AsyncTask<Void, Void, Void> {
	Diary firstDiary;
	Diary lastDiary;
	List<Diary> diaries;

	final WeightFragment fragment;
	WeightPastDaysTask(final WeightFragment WeightFragment) {
		this.fragment = WeightFragment;
		this.firstDiary = null;
		this.lastDiary = null;
	}

	protected Void doInBackground(final Void[] array) {
        	return loadPastDays(array);
	}

	protected void onPostExecute(final Void result) {
		showPastDaysProgress(result);
	}

	protected Void loadPastDays(final Void... params) {
		this.diaries = Lists.newArrayList(Iterables.filter(this.fragment.diaries, this.fragment.weightRecentFilter));
		// Cleared on every run, so it ends up empty when no diary passes, and otherwise holds one
		// or two diaries.
		this.fragment.weightPastDiaries.clear();
		if (this.diaries.size() > 0) {
			this.firstDiary = this.diaries.get(0);
			this.lastDiary = Iterables.getLast(this.diaries);
			this.fragment.weightPastDiaries.add(this.firstDiary);
			// With a single matching diary, first and last are the same, so the equals-based check
			// keeps it from being added twice.
			if (!this.fragment.weightPastDiaries.contains(this.lastDiary)) {
			        this.fragment.weightPastDiaries.add(this.lastDiary);
			}
		}
		return null;
	}

	protected void showPastDaysProgress(final Void result) {
		this.fragment.weightPastDaysTitleText.setText(H2Application.getInstance()
				.getString(R.string.w_dash_progress_days, this.fragment.dashboardData.getValue()));
		final double weightGoal = this.fragment.userSetting.getTargetRange()
				.getWeightTargetRange().getWeightGoalBySetting(this.fragment.userSetting);
		if (this.diaries.size() > 0) {
			// The difference is first minus last in the user's unit: first 70.5 and last 72.0 give
			// -1.5, shown as "lost" 1.5; a positive value is shown as gained, and zero as
			// unchanged.
			final float diffWeight = this.firstDiary.getWeightBySetting(this.fragment.userSetting)
					- this.lastDiary.getWeightBySetting(this.fragment.userSetting);
			if (diffWeight > 0.0f) { 
				this.fragment.weightPastDaysText.setText(H2Application.getInstance()
						.getString(R.string.w_dash_w_progress_days_gained, 
								this.fragment.decimalFormat.format(diffWeight), 
								DiaryWeightHelper.getWeightUnitLabel(this.fragment.userSetting
										.getWeightUnit())));
			} else if (diffWeight < 0.0f) {
				this.fragment.weightPastDaysText.setText(H2Application.getInstance()
						.getString(R.string.w_dash_w_progress_days_lost, 
								this.fragment.decimalFormat.format(Math.abs(diffWeight)), 
								DiaryWeightHelper.getWeightUnitLabel(this.fragment.userSetting
										.getWeightUnit())));
			} else {
				this.fragment.weightPastDaysText.setText(H2Application.getInstance()
						.getString(R.string.w_dash_w_progress_days_same));
			}
			// Goal progress is measured from the first diary only.
			final String difference = this.fragment.goalProgressText("weight", weightGoal, this.firstDiary);
			this.fragment.weightToReachGoalText.setText(difference);
		} else {
			this.fragment.weightPastDaysText.setText("-");
			// Without data, the set-a-goal prompt appears only when the goal is exactly 0 and the
			// viewer is not a friend; otherwise it shows "-".
			if (weightGoal == 0.0 && !this.fragment.isFriend) {
				this.fragment.weightToReachGoalText.setText(H2Application.getInstance()
						.getString(R.string.w_dash_progress_goal_set));
			} else {
				this.fragment.weightToReachGoalText.setText("-");
			}
		}
	}
}
