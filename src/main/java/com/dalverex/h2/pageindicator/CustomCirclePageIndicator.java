/*
 * Draws the circle page indicator and lets a tap on one of three dots select that page. Dots are
 * assumed centred on the screen width and spaced by the circle radius.
 */
package com.dalverex.h2.pageindicator;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;
import com.viewpagerindicator.CirclePageIndicator;

public class CustomCirclePageIndicator extends CirclePageIndicator {

	private Context context;

	public CustomCirclePageIndicator(Context context) {
		this(context, null);
	}

	public CustomCirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
	}

	public CustomCirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The cast assumes the view was built with an Activity context. Screen width stands in for
		// the view width when placing the dots.
		int screenWidth = H2Utils.getScreenWidth((Activity) context);
		float r = super.getRadius();
		if (context != null) {
			int action = event.getAction();
			// Only ACTION_DOWN is examined. With screenWidth 1080 and radius 10, x between 500 and
			// 520 selects page 0, x between 530 and 550 selects page 1, and x between 560 and 580
			// selects page 2. All bounds are exclusive, and taps in the gaps select nothing.
			if (action == MotionEvent.ACTION_DOWN) {
				// select the page whose dot (left, middle, right) was touched
				if(event.getX() < ((screenWidth/2) - (2*r)) && event.getX() > ((screenWidth/2) - (4*r))){
					super.setCurrentItem(0);
				}else if(event.getX() < ((screenWidth/2) + (r)) && event.getX() > ((screenWidth/2) - (r))){
					super.setCurrentItem(1);
				}else if(event.getX() < ((screenWidth/2) + (4*r)) && event.getX() > ((screenWidth/2) + (2*r))){
					super.setCurrentItem(2);
				}
			}
		}
		// Returning false leaves the event unconsumed, so this view gets no further events from
		// the same gesture.
		return false;
	}
}
