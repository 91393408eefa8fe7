/*
 * Rates a glucose reading against the user's glucose target range, choosing the bounds from a
 * category string. The category is the diary's own state, unless that state is empty, "other",
 * "before_exercise" or "after_exercise" and a recording time exists; in that case the category is
 * derived from the recording time through H2Utils.
 */
package com.dalverex.h2.targetstatus;

import android.text.TextUtils;

import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.model.targetrange.BloodGlucoseTargetRange;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.db.Diary;

public class GlucoseStatusEvaluator extends StatusEvaluator {

	@Override
	public StatusLevel evaluate(Diary diary, UserSetting userSetting) {
		float glucoseValue = diary.getGlucoseValue();

		StatusLevel level = StatusLevel.None;

		if (glucoseValue == -1) {
			// no data
			level = StatusLevel.None;
		} else {
			BloodGlucoseTargetRange bloodGlucoseTargetRange = userSetting
					.getTargetRange().getBloodGlucoseTargetRange();

			/**
			 * check if diary category = after_exercise || before_exercise || other || null
			 * if yes (and a recording time exists), derive the category from the recording time
			 */
			if (!TextUtils.isEmpty(diary.getState()) && !"other".equals(diary.getState()) 
					&& !"before_exercise".equals(diary.getState())
					&& !"after_exercise".equals(diary.getState())
					|| diary.getRecordedAt() == null) {
				
				// Reached for any other state, or for any state when recordedAt is null, since the
				// && terms bind tighter than ||. A null time with state "other" or an empty state
				// therefore lands here and falls through to the fixed bounds.
				level = evaluatePeriod(diary.getState(), glucoseValue,
						bloodGlucoseTargetRange);

			} else {
				/**
				 * check diary time
				 */
				String measurementTag = H2Utils.getMeasurementTag(diary.recordedAt);
				// The derived tag is converted to a category and passed to the same
				// evaluatePeriod, so it gets the user's bounds only when it matches one of the
				// keys checked there.
				level = evaluatePeriod(H2Utils.toMealCategory(measurementTag), glucoseValue, bloodGlucoseTargetRange);
			}

		}

		return level;
	}


	/**
	 * Compares the glucose value with the target range of the given category.
	 *
	 * @param diaryCategory brief category
	 */
	private StatusLevel evaluatePeriod(String diaryCategory,
			float glucoseValue,
			BloodGlucoseTargetRange bloodGlucoseTargetRange) {
		StatusLevel level = StatusLevel.None;
		// Each branch tests Low before High, and both tests are strict. Unlisted categories
		// truncate the reading to an int before comparing it with the fixed bounds of 80 and 154:
		// 79.9 becomes 79 and is Low, while 154.9 becomes 154 and is Normal.
		if ("after_meal".equals(diaryCategory)) {
			double afterHigh = bloodGlucoseTargetRange.getAfterHigh();
			double afterLow = bloodGlucoseTargetRange.getAfterLow();
			level = (glucoseValue < afterLow) ? StatusLevel.Low
					: ((glucoseValue > afterHigh) ? StatusLevel.High
							: StatusLevel.Normal);
		} else if ("before_meal".equals(diaryCategory) || "wakeup".equals(diaryCategory)) {
			double beforeHigh = bloodGlucoseTargetRange.getBeforeHigh();
			double beforeLow = bloodGlucoseTargetRange.getBeforeLow();
			level = (glucoseValue < beforeLow) ? StatusLevel.Low
					: ((glucoseValue > beforeHigh) ? StatusLevel.High
							: StatusLevel.Normal);
		} else if ("bedtime".equals(diaryCategory) || "midnight".equals(diaryCategory)) {
			// Despite the local names, these hold the bedtime bounds, which "bedtime" and
			// "midnight" share.
			double beforeHigh = bloodGlucoseTargetRange.getBedtimeHigh();
			double beforeLow = bloodGlucoseTargetRange.getBedtimeLow();
			level = (glucoseValue < beforeLow) ? StatusLevel.Low
					: ((glucoseValue > beforeHigh) ? StatusLevel.High
							: StatusLevel.Normal);
		} else {
			// other categories use a fixed range
			level = ((int) glucoseValue < 80) ? StatusLevel.Low
					: (((int) glucoseValue > 154) ? StatusLevel.High
							: StatusLevel.Normal);
		}
		return level;
	}

}
