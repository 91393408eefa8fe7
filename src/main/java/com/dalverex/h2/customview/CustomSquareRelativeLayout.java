/*
 * RelativeLayout that is always as wide as it is tall. Measuring passes the height spec for both
 * dimensions, so the width follows whatever height the parent offers.
 */
package com.dalverex.h2.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomSquareRelativeLayout extends RelativeLayout {
	
	public CustomSquareRelativeLayout(Context context) {
		super(context);
	}
	
	public CustomSquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomSquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, heightMeasureSpec);
	}
}
