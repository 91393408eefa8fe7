/*
 * Three measurement kinds, each pairing a string key with a numeric index from 0 to 2.
 */
package com.dalverex.h2.api;

public enum MeasurementType {
	BLOOD_GLUCOSE("BLOOD_GLUCOSE", 0),
	BLOOD_PRESSURE("BLOOD_PRESSURE", 1),
	WEIGHT("WEIGHT", 2);

	private String key;
	private int index;

	MeasurementType(String key, int index) {
		this.key = key;
		this.index = index;
	}

	/**
	 * Any key other than "WEIGHT" or "BLOOD_PRESSURE", including a misspelt one, maps to
	 * BLOOD_GLUCOSE; a null key throws NullPointerException.
	 */
	public static MeasurementType fromKey(String key) {
		if (key.equals(WEIGHT.getKey())) {
			return WEIGHT;
		} else if (key.equals(BLOOD_PRESSURE.getKey())) {
			return BLOOD_PRESSURE;
		}
		return BLOOD_GLUCOSE;
	}

	public String getKey() {
		return key;
	}

	public int getIndex() {
		return index;
	}
}
