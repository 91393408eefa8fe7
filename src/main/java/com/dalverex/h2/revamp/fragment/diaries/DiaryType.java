/*
 * Lists five diary kinds: blood glucose, blood pressure, weight, body fat and pulse.
 */
package com.dalverex.h2.revamp.fragment.diaries;

public enum DiaryType {

	BLOOD_GLUCOSE,
	BLOOD_PRESSURE,
	WEIGHT,
	BODY_FAT,
	PULSE,

}
