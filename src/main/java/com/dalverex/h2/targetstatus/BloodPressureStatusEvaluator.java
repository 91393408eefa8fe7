/*
 * Rates a systolic and diastolic pair together against the user's blood pressure target range. A
 * value of -1 in either reading means no data and gives None; otherwise High wins over Low because
 * it is checked first.
 */
package com.dalverex.h2.targetstatus;

import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.model.targetrange.BloodPressureTargetRange;
import com.h2.model.db.Diary;

public class BloodPressureStatusEvaluator extends StatusEvaluator {

	@Override
	public StatusLevel evaluate(Diary diary, UserSetting userSetting) {
		float systolic = diary.getSystolic();
		float diastolic = diary.getDiastolic();

		StatusLevel level = StatusLevel.None;

		if (systolic == -1 || diastolic == -1) {
			level = StatusLevel.None;
		} else {
			BloodPressureTargetRange bloodPressureTargetRange = userSetting
					.getTargetRange().getBloodPressureTargetRange();

			double systolicHigh = bloodPressureTargetRange.getSystolicHigh();
			double systolicLow = bloodPressureTargetRange.getSystolicLow();

			double diastolicHigh = bloodPressureTargetRange.getDiastolicHigh();
			double diastolicLow = bloodPressureTargetRange.getDiastolicLow();

			// The comparisons are strict, so a value equal to a bound counts as Normal. With
			// targets of 90 to 140 systolic and 60 to 90 diastolic, a reading of 150/50 is High,
			// not Low.
			if (systolic > systolicHigh || diastolic > diastolicHigh) {
				level = StatusLevel.High;
			} else if (systolic < systolicLow || diastolic < diastolicLow) {
				level = StatusLevel.Low;
			} else {
				level = StatusLevel.Normal;
			}
		}

		return level;
	}
}
