/*
 * Four rating outcomes, each carrying a color resource and a circle drawable resource that callers
 * fetch to style a value by its level.
 */
package com.dalverex.h2.targetstatus;

import com.evvezo.cn.android.h2syncapp.R;

public enum StatusLevel {
	Normal(R.color.normal_value_color, R.drawable.normal_circle_with_text), 
	High(R.color.high_value_color, R.drawable.high_circle_with_text), 
	Low(R.color.low_value_color, R.drawable.low_circle_with_text), 
	/**
	 * None pairs the h2_green color with the gray circle drawable.
	 */
	None(R.color.h2_green, R.drawable.gray_circle_with_text);
	
	private int colorRes;
	private int drawableRes;
	
	private StatusLevel(int colorRes, int drawableRes) {
		this.colorRes = colorRes;
		this.drawableRes = drawableRes;
	}
	
	public int getColorRes() {
		return colorRes;
	}
	
	public int getDrawableRes() {
		return drawableRes;
	}
}
