/*
 * Rates the diary weight against the user's weight target range; -1 means no data and gives None.
 */
package com.dalverex.h2.targetstatus;

import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.model.targetrange.WeightTargetRange;
import com.h2.model.db.Diary;

public class WeightStatusEvaluator extends StatusEvaluator {

	@Override
	public StatusLevel evaluate(Diary diary, UserSetting userSetting) {
		// The value passes through floatValue before widening to double, so -1 still compares
		// exactly equal.
		double weight = diary.getWeight().floatValue();
		
		StatusLevel level = StatusLevel.None;
		
		if (weight == -1) {
			// no data
			level = StatusLevel.None;
		} else {
			WeightTargetRange weightTargetRange = userSetting.getTargetRange().getWeightTargetRange();
			double weightUpperTarget = weightTargetRange.getWeightHigh(); 
			double weightLowerTarget = weightTargetRange.getWeightLow();
			
			// A zero in either bound turns range checking off: with a lower target of 0, any
			// recorded weight, even 500, is Normal. Otherwise both comparisons are strict.
			if (weightLowerTarget == 0 || weightUpperTarget == 0) {
				level = StatusLevel.Normal;
			} else {
				if (weight < weightLowerTarget) {
					// Below lower target
					level = StatusLevel.Low;
				} else if (weight > weightUpperTarget) {
					// Above upper target
					level = StatusLevel.High;
				} else {
					// normal
					level = StatusLevel.Normal;
				}

			}
		}
		
		return level;
	}

}
