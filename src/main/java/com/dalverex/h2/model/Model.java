/*
 * Meter model description with a brand, a name, a reference number, a routine, a Bluetooth flag
 * and localized display names. The display name is chosen at call time from the device's default
 * locale.
 */
package com.dalverex.h2.model;

import java.util.Locale;
import java.util.Map;

public class Model {

	private String brandName;
	private String name;
	private int referNumber;
	private Map<String, String> displayNameMap;
	private String routine;
	private boolean isBluetooth;

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getReferNumber() {
		return referNumber;
	}

	public void setReferNumber(int referNumber) {
		this.referNumber = referNumber;
	}

	public String getDisplayName() {
		// Locale.toString keys the map by full locale text such as "zh_TW", falling back to "en"
		// when that key is missing. The result is "" when no map is set, and null when the map has
		// neither key.
		String currentLanguage = Locale.getDefault().toString();
		String result = "";
		if (displayNameMap != null) {
			result = displayNameMap.get(currentLanguage);
			if (result == null) {
				result = displayNameMap.get("en");
			}
		}
		return result;
	}

	public void setDisplayNameMap(Map<String, String> displayNameMap) {
		this.displayNameMap = displayNameMap;
	}

	public String getRoutine() {
		return routine;
	}

	public void setRoutine(String routine) {
		this.routine = routine;
	}

	public boolean isBluetooth() {
		return isBluetooth;
	}

	public void setIsBluetooth(boolean isBluetooth) {
		this.isBluetooth = isBluetooth;
	}
}
