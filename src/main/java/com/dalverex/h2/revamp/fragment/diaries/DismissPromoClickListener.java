/*
 * Click handler that only records a dismiss_mp_promo tracking event under the tracking name of the
 * diary type currently shown.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class DismissPromoClickListener implements View.OnClickListener
{
	final DiaryWrapperFragment fragment;
	
	DismissPromoClickListener(DiaryWrapperFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.trackEvent(fragment.getTrackingName(fragment.currentType), "dismiss_mp_promo");
	}
}
