/*
 * Finds the lowest and highest weight diaries, plus the first diary, among the fragment's diaries
 * that pass weightPastFilter. It then shows each one in its text view, formatted in the user's
 * weight unit, colored by weightTrendData's rating and tagged with the diary. Results stay in
 * fields of the task between the background step and onPostExecute, so each run needs a new
 * instance.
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

class WeightExtremesTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Written on the background thread and read only after it finishes, in onPostExecute on the UI
	 * thread.
	 */
	Diary currentDiary = null;
	List<Diary> diaries;
	Diary highestDiary = null;
	Diary lowestDiary = null;

	final WeightFragment fragment;

	WeightExtremesTask(final WeightFragment WeightFragment) {
		this.fragment = WeightFragment;
	}

	protected Void doInBackground(Void... array) {
	        return loadWeightExtremes(array);
	}

	protected void onPostExecute(Void result) {
	        showWeightExtremes(result);
	}

	protected Void loadWeightExtremes(Void... params) {
		this.diaries = Lists.newArrayList(
				Iterables.filter(this.fragment.diaries, this.fragment.weightPastFilter));
		for (final Diary diary : this.diaries) {
			// Each diary is folded through the fragment's minWeightDiary and maxWeightDiary with
			// the running result, which is null on the first call.
			this.lowestDiary = this.fragment.minWeightDiary(diary, this.lowestDiary);
	        	this.highestDiary = this.fragment.maxWeightDiary(diary,
	        			this.highestDiary);
	        	// currentDiary is always the first entry of the filtered list, in whatever order
	        	// fragment.diaries holds; it stays null when the list is empty.
	        	this.currentDiary = this.diaries.get(0);
			}
	        return null;
	}

	protected void showWeightExtremes(Void result) {
		// Tags are cleared up front, so a null extreme leaves its view untagged and keeps its
		// previous text.
		this.fragment.weightLowestText.setTag(null);
	        this.fragment.weightHighestText.setTag(null);
	        this.fragment.weightCurrentText.setTag(null);
	        if (this.diaries.size() > 0) {
	        	if (this.lowestDiary != null) {
	        		this.fragment.weightLowestText.setText(this.fragment.decimalFormat.format(
	        				this.lowestDiary.getWeightBySetting(this.fragment.userSetting)));
	    			final StatusLevel lowestLevel = this.fragment.weightTrendData
	    					.evaluate(this.lowestDiary, this.fragment.userSetting);
					this.fragment.weightLowestText.setTextColor(H2Application.getInstance()
							.getApplicationContext().getResources().getColor(lowestLevel.getColorRes()));
					this.fragment.weightLowestText.setTag(this.lowestDiary);
				}
				if (this.highestDiary != null) {
				        this.fragment.weightHighestText.setText(this.fragment.decimalFormat.format(
				        		this.highestDiary.getWeightBySetting(this.fragment.userSetting)));
						final StatusLevel highestLevel = this.fragment.weightTrendData.
								evaluate(this.highestDiary, this.fragment.userSetting);
						this.fragment.weightHighestText.setTextColor(H2Application.getInstance()
								.getApplicationContext().getResources().getColor(highestLevel.getColorRes()));
						this.fragment.weightHighestText.setTag(this.highestDiary);
					}
				
					if (this.currentDiary != null) {
						this.fragment.weightCurrentText.setText(this.fragment.decimalFormat.format(
								this.currentDiary.getWeightBySetting(this.fragment.userSetting)));
						final StatusLevel weightLevel = this.fragment.weightTrendData
								.evaluate(this.currentDiary, this.fragment.userSetting);
						this.fragment.weightCurrentText.setTextColor(H2Application.getInstance()
								.getApplicationContext().getResources().getColor(weightLevel.getColorRes()));
						this.fragment.weightCurrentText.setTag(this.currentDiary);
	        } 
	        }else {
				// Without data, each view shows "-" in a fixed low, high or normal color.
				this.fragment.weightLowestText.setText("-");
				this.fragment.weightLowestText.setTextColor(H2Application
						.getInstance().getApplicationContext().getResources()
						.getColor(R.color.low_value_color));
				this.fragment.weightHighestText.setText("-");
				this.fragment.weightHighestText.setTextColor(H2Application
						.getInstance().getApplicationContext().getResources()
						.getColor(R.color.high_value_color));
				this.fragment.weightCurrentText.setText("-");
				this.fragment.weightCurrentText.setTextColor(H2Application
						.getInstance().getApplicationContext().getResources()
						.getColor(R.color.normal_value_color));
			}
	    }
	
	}
