/*
 * Switches the diary wrapper to its tableView display. It refreshes the lists, sets the display
 * type, redraws the action bar and then logs a partner_grid_mode tap.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;

class GridModeClickListener implements View.OnClickListener {
	final DiaryWrapperFragment fragment;

	GridModeClickListener(DiaryWrapperFragment parent)
	{
		this.fragment = parent;
	}

	@Override
	public void onClick(View v) {
		fragment.refreshLists();
		fragment.displayType = "tableView";
		// This runs after displayType is assigned, so the action bar is built for the new mode.
		fragment.refreshActionBar();
		
		Analytics.logEventLegacy(fragment.getActivity(), fragment.getTrackingName(fragment.currentType),Analytics.userAction, Analytics.tap, "partner_grid_mode", null);
	}
}
