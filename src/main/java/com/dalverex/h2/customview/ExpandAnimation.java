/*
 * Animates a view's height between zero and its measured full height; mode 0 expands and any other
 * mode collapses. The constructor measures the view at the device width to find the target height.
 * Each frame then writes a scaled height into the layout params and requests layout.
 */
package com.dalverex.h2.customview;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpandAnimation extends Animation {
	private View view;
	private int initialHeight;
	private int expandMode;

	public ExpandAnimation(View expandedView, int duration, int expandMode, Activity context) {
		setDuration(duration);
		view = expandedView;
		measureAndSetHeight(context, view);
		initialHeight = view.getLayoutParams().height;
		this.expandMode = expandMode;
		if (this.expandMode == 0) {
			view.getLayoutParams().height = 0;
			view.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * Measures the view at exactly the screen width with unbounded height and stores the result as
	 * its layout height; the view must already have layout params.
	 */
	public static void measureAndSetHeight(Activity context, View view) {
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int deviceWidth = metrics.widthPixels;
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth,
				View.MeasureSpec.EXACTLY);
		view.measure(widthMeasureSpec, heightMeasureSpec);
		int height = view.getMeasuredHeight();
		view.getLayoutParams().height = height;
	}

	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			if (expandMode == 0) {
				// With initialHeight 200 at interpolatedTime 0.25, expand sets 50 and collapse
				// sets 200 - 50 = 150.
				view.getLayoutParams().height = (int) (initialHeight * interpolatedTime);
			} else {
				view.getLayoutParams().height = initialHeight
						- (int) (initialHeight * interpolatedTime);
			}
			view.requestLayout();
		} else {
			if (expandMode == 0) {
				view.getLayoutParams().height = initialHeight;
				view.requestLayout();
			} else {
				view.getLayoutParams().height = 0;
				view.setVisibility(View.GONE);
				view.requestLayout();
				view.getLayoutParams().height = initialHeight;
			}
		}
	}
}
