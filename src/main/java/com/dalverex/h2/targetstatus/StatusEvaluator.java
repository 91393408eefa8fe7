package com.dalverex.h2.targetstatus;

import com.dalverex.h2.model.UserSetting;
import com.h2.model.db.Diary;

/**
 * Evaluates a diary reading against the user's target ranges.
 *
 */
public abstract class StatusEvaluator {
	
	/**
	 * Rates one measurement of the diary; None marks a reading that is missing.
	 */
	public abstract StatusLevel evaluate(Diary diary, UserSetting userSetting);
}
