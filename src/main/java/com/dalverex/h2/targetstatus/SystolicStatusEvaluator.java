/*
 * Rates the systolic reading alone against the systolic bounds of the user's blood pressure target
 * range; -1 means no data and gives None.
 */
package com.dalverex.h2.targetstatus;

import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.model.targetrange.BloodPressureTargetRange;
import com.h2.model.db.Diary;

public class SystolicStatusEvaluator extends StatusEvaluator {

	@Override
	public StatusLevel evaluate(Diary diary, UserSetting userSetting) {
		float systolic = diary.getSystolic();
		
		StatusLevel level = StatusLevel.None;
		
		if (systolic == -1) {
			// no data
			level = StatusLevel.None;
		} else {
			BloodPressureTargetRange bloodPressureTargetRange = userSetting.getTargetRange().getBloodPressureTargetRange();
			double systolicHigh = bloodPressureTargetRange.getSystolicHigh();
			double systolicLow = bloodPressureTargetRange.getSystolicLow();
			
			// The comparisons are strict: with bounds of 90 and 140, a reading of 140 is Normal,
			// 141 is High and 89 is Low.
			if (systolic > systolicHigh) {
				// Above upper target
				level = StatusLevel.High;
			} else if (systolic < systolicLow) {
				// Below lower target
				level = StatusLevel.Low;
			} else {
				// Normal
				level = StatusLevel.Normal;
			}
		}
		
		return level;
	}

}
