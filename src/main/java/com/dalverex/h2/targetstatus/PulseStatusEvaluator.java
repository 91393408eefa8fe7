/*
 * Rates the integer pulse reading against the pulse bounds stored in the user's blood pressure
 * target range; -1 means no data and gives None.
 */
package com.dalverex.h2.targetstatus;

import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.model.targetrange.BloodPressureTargetRange;
import com.h2.model.db.Diary;

public class PulseStatusEvaluator extends StatusEvaluator {

	@Override
	public StatusLevel evaluate(Diary diary, UserSetting userSetting) {
		int pulse = diary.getPulse();
		
		StatusLevel level = StatusLevel.None;
		
		if (pulse == -1) {
			// no data
			level = StatusLevel.None;
		} else {
			BloodPressureTargetRange bloodPressureTargetRange = userSetting.getTargetRange().getBloodPressureTargetRange();
			double pulseHigh = bloodPressureTargetRange.getPulseHigh();
			double pulseLow = bloodPressureTargetRange.getPulseLow();
			
			// The int pulse is widened to double for the strict comparisons, so with bounds of 60
			// and 100 a pulse of 100 is Normal and 101 is High.
			if (pulse > pulseHigh) {
				// Above upper target
				level = StatusLevel.High;
			} else if (pulse < pulseLow) {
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
