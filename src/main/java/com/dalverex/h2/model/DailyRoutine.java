/*
 * Holds daily wake, meal and bed times read from JSON by Gson. Each getter falls back to a fixed
 * clock string when its field is null or empty; for example, an empty wakeUp yields "07:00".
 */
package com.dalverex.h2.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailyRoutine implements Serializable {
	
	/**
	 * The fields are public, so reading them directly skips the defaults the getters supply.
	 */
	@SerializedName("wakeup")
	public String wakeUp;
	
	@SerializedName("breakfast")
	public String breakfast;
	
	@SerializedName("lunch")
	public String lunch;
	
	@SerializedName("dinner")
	public String dinner;
	
	@SerializedName("bedtime")
	public String bedTime;
	
	public String getWakeUp() {
		return TextUtils.isEmpty(wakeUp) ? "07:00" : wakeUp;
	}

	
	public String getBreakfast() {
		return TextUtils.isEmpty(breakfast) ? "08:00" : breakfast;
	}

	public String getLunch() {
		return TextUtils.isEmpty(lunch) ? "12:00" : lunch;
	}

	public String getDinner() {
		return TextUtils.isEmpty(dinner) ? "18:00" : dinner;
	}

	public String getBedTime() {
		return TextUtils.isEmpty(bedTime) ? "22:00" : bedTime;
	}

}
