/*
 * Called after the time dialog accepts a time no later than now.
 */
package com.dalverex.h2.customview;

public interface TimeCallback {
	void onTimeSet();
}
