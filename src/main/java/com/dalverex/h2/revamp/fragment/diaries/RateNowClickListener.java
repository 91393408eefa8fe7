/*
 * Click handler for the rate dialog's rate button: it marks the prompt as answered, tracks the
 * event, then sends the user to the store listing.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalverex.h2.util.AppPreferences;

/**
 * Opens the app's store page from the rate dialog; the dialog is not offered again.
 */
class RateNowClickListener implements View.OnClickListener
{
	final DiaryWrapperFragment fragment;

	RateNowClickListener(DiaryWrapperFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// The preference and the tracking come first, so both are recorded even when the fragment
		// has lost its activity.
		AppPreferences.setNotRateTimes(2);
		fragment.trackEvent(fragment.getTrackingName(fragment.currentType), "rate_now");

		Activity activity = fragment.getActivity();
		if (activity == null) {
			return;
		}
		final String packageName = activity.getPackageName();
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			// When no app opens the store scheme, the same listing opens in a browser instead.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
}
