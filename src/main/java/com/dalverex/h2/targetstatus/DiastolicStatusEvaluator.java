/*
 * Rates the diastolic reading alone against the diastolic bounds of the user's blood pressure
 * target range; -1 means no data and gives None.
 */
package com.dalverex.h2.targetstatus;

import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.model.targetrange.BloodPressureTargetRange;
import com.h2.model.db.Diary;

public class DiastolicStatusEvaluator extends StatusEvaluator {

	@Override
	public StatusLevel evaluate(Diary diary, UserSetting userSetting) {
		float diastolic = diary.getDiastolic();
		
		StatusLevel level = StatusLevel.None;
		
		if (diastolic == -1) {
			// no data
			level = StatusLevel.None;
		} else {
			BloodPressureTargetRange bloodPressureTargetRange = userSetting.getTargetRange().getBloodPressureTargetRange();
			double diastolicHigh = bloodPressureTargetRange.getDiastolicHigh();
			double diastolicLow = bloodPressureTargetRange.getDiastolicLow();
			
			// The comparisons are strict: with bounds of 60 and 90, a reading of 90 is Normal, 91
			// is High and 59 is Low.
			if (diastolic > diastolicHigh) {
				// Above upper target
				level = StatusLevel.High;
			} else if (diastolic < diastolicLow) {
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
