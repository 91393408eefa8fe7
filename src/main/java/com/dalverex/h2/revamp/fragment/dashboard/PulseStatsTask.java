/*
 * Computes the lowest, highest and truncated average pulse over the fragment's diaries that pass
 * its pulse summary filter, then shows them in the three pulse text views. The background step
 * writes its results into the fragment's shared pulseGroups object and returns that same object.
 * onPostExecute then reads it on the UI thread to set each view's text, its color from the range
 * evaluator, and a tag holding the source diary.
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

class PulseStatsTask extends AsyncTask<Void, Void, DiarySummary> {

	final BloodPressureFragment fragment;

	PulseStatsTask(BloodPressureFragment BloodPressureFragment) {
		this.fragment = BloodPressureFragment;
	}

	protected DiarySummary doInBackground(final Void[] array) {
		return this.computeStats(array);
	}

	protected void onPostExecute(final DiarySummary bloodPressure) {
		this.showStats(bloodPressure);
	}

	protected DiarySummary computeStats(final Void... params) {
		Diary minDiary = null;
		// Copying the lazily filtered view into a list makes the filter run once and gives a size
		// for the average.
		final Iterable<Diary> list = Iterables.filter(this.fragment.diaries, this.fragment.pulseSummaryCallback);
		final List<Diary> computedList = Lists.newArrayList(list);
		float totalPulse = 0.0f;
		Diary maxDiary = null;
		for (final Diary diary : computedList) {
			// The first entry seeds both extremes; the comparisons are strict, so ties keep the
			// earlier entry. Pulse values are unboxed and must not be null.
			if (minDiary == null) {
				minDiary = diary;
			} else if (diary.getPulse().intValue() < minDiary.getPulse().intValue()) {
				minDiary = diary;
			}
			if (maxDiary == null) {
				maxDiary = diary;
			} else if (diary.getPulse().intValue() > maxDiary.getPulse().intValue()) {
				maxDiary = diary;
			}
			totalPulse += diary.getPulse();
		}
		this.fragment.pulseGroups.setFirstDiary(minDiary);
		// The average is truncated: pulses 60, 71 and 72 give 203 / 3 = 67.67, stored as 67. For
		// an empty list, 0f / 0 is NaN, which casts to 0, and both extremes stay null.
		this.fragment.pulseGroups.setCount((int)(totalPulse / computedList.size()));
		this.fragment.pulseGroups.setSecondDiary(maxDiary);
		this.fragment.pulseGroups.setDiaries(computedList);
		return this.fragment.pulseGroups;
	}

	protected void showStats(final DiarySummary bpd) {
		// Tags are cleared first so views never keep a diary from an earlier run when there is no
		// data.
		this.fragment.pulseLowestText.setTag(null);
		this.fragment.pulseHighestText.setTag(null);
		// Emptiness is judged from the stored list, which is the same list the extremes came from.
		if (bpd.getDiaries().size() != 0) {
			this.fragment.pulseLowestText.setText(
					this.fragment.decimalFormat.format(bpd.getFirstDiary().getPulse()));
			final StatusLevel lowValue = this.fragment.pulseRangeEvaluator.evaluate(bpd.getFirstDiary(), 
					this.fragment.userSetting);
			this.fragment.pulseLowestText
			.setTextColor(H2Application.getInstance().getApplicationContext()
					.getResources().getColor(lowValue.getColorRes()));
			this.fragment.pulseLowestText.setTag(bpd.getFirstDiary());
			this.fragment.pulseHighestText.setText(
					this.fragment.decimalFormat.format(bpd.getSecondDiary().getPulse()));
			final StatusLevel highValue = this.fragment.pulseRangeEvaluator
					.evaluate(bpd.getSecondDiary(), this.fragment.userSetting);
			this.fragment.pulseHighestText
			.setTextColor(H2Application.getInstance().getApplicationContext()
					.getResources().getColor(highValue.getColorRes()));
			this.fragment.pulseHighestText.setTag(bpd.getSecondDiary());
			// The average is wrapped in a new Diary with state "other" because the range evaluator
			// takes a diary; its rating picks the text color.
			final Diary pulseDiary = new Diary();
			pulseDiary.setPulse(bpd.getCount());
			pulseDiary.setState("other");
			this.fragment.pulseAverageText.setText(
					this.fragment.decimalFormat.format(pulseDiary.getPulse()));
			final StatusLevel averageValue = this.fragment.pulseRangeEvaluator
					.evaluate(pulseDiary, this.fragment.userSetting);
			this.fragment.pulseAverageText.setTextColor(H2Application
					.getInstance().getApplicationContext().getResources()
					.getColor(averageValue.getColorRes()));
		} else {
			// Without data, each view shows "-" in a fixed low, high or normal color.
			this.fragment.pulseLowestText.setText("-");
			this.fragment.pulseLowestText.setTextColor(H2Application
					.getInstance().getApplicationContext().getResources()
					.getColor(R.color.low_value_color));
			this.fragment.pulseHighestText.setText("-");
			this.fragment.pulseHighestText.setTextColor(H2Application
					.getInstance().getApplicationContext().getResources()
					.getColor(R.color.high_value_color));
			this.fragment.pulseAverageText.setText("-");
			this.fragment.pulseAverageText.setTextColor(H2Application
					.getInstance().getApplicationContext().getResources()
					.getColor(R.color.normal_value_color));
		}
	}
}
