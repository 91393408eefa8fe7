/*
 * Opens the period filter dialog and logs a tap. The tap is tagged partner_period_filter when the
 * fragment has a friendUser, meaning it is showing someone else's diaries, and period_filter
 * otherwise.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;

class PeriodFilterClickListener implements View.OnClickListener
{
	final DiaryWrapperFragment fragment;
	
	PeriodFilterClickListener(DiaryWrapperFragment parent)
	{
		this.fragment = parent;
	}

	@Override
	public void onClick(View v) {
		fragment.showFilterDialog();

		if(fragment.friendUser != null) {
			Analytics.logEventLegacy(fragment.getActivity(), fragment.getTrackingName(fragment.currentType),Analytics.userAction, Analytics.tap, "partner_period_filter", null);
		}
		else{
			Analytics.logEventLegacy(fragment.getActivity(), fragment.getTrackingName(fragment.currentType),Analytics.userAction, Analytics.tap, "period_filter", null);
		}
	}
}
