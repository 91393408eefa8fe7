/*
 * Click handler for dismissing the rating prompt. It adds one to the stored not-rate count, zeroes
 * the manual and sync success counters in preferences, and then logs a dismiss_rating event for
 * the current diary type.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.util.AppPreferences;

class DismissRatingClickListener implements View.OnClickListener
{
	final DiaryWrapperFragment fragment;
	
	DismissRatingClickListener(DiaryWrapperFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		// count the dismissal and reset the success counters
		final int times = AppPreferences.getNotRateTimes() + 1;
		AppPreferences.setNotRateTimes(times);
		AppPreferences.setSuccessfulManualTimes(0);
		AppPreferences.setSuccessfulSyncTimes(0);
		
		fragment.trackEvent(fragment.getTrackingName(fragment.currentType), "dismiss_rating");
	}
}
