/*
 * Rates a diary's body fat reading against the body fat bounds in the user's weight target range,
 * giving None when the reading is -1.
 */
package com.dalverex.h2.targetstatus;

import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.model.targetrange.WeightTargetRange;
import com.h2.model.db.Diary;

public class BodyFatStatusEvaluator extends StatusEvaluator {

	@Override
	public StatusLevel evaluate(Diary diary, UserSetting userSetting) {
		float bodyFat = diary.getBodyFat();
		
		StatusLevel level = StatusLevel.None;
		
		if (bodyFat == -1) {
			// no data
			level = StatusLevel.None;
		} else {
			WeightTargetRange weightTargetRange = userSetting.getTargetRange().getWeightTargetRange();
			double bodyFatUpperTarget = weightTargetRange.getBodyFatHigh();
			double bodyFatLowerTarget = weightTargetRange.getBodyFatLow();
			
			// The comparisons are strict, so a reading exactly on either bound is Normal. With
			// bounds of 20 and 30, a reading of 30 is Normal and 30.5 is High.
			if (bodyFat > bodyFatUpperTarget) {
				// Above upper target
				level = StatusLevel.High;
			} else if (bodyFat < bodyFatLowerTarget) {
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
