/*
 * Called when the date picker dialog accepts a valid date.
 */
package com.dalverex.h2.customview;

public interface SelectCallback {
	void onSelect();
}
