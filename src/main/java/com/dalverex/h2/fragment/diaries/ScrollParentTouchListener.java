/*
 * On each touch, asks the view's grandparent to stop intercepting touch events so the view keeps
 * the gesture, then returns false so normal handling continues.
 */
package com.dalverex.h2.fragment.diaries;

import android.view.MotionEvent;
import android.view.View;

class ScrollParentTouchListener
	implements View.OnTouchListener
{

	final SportTypeFragment fragment;

	ScrollParentTouchListener(SportTypeFragment sporttypefragment)
	{
		fragment = sporttypefragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		view.getParent().getParent().requestDisallowInterceptTouchEvent(true);
		return false;
	}
}
