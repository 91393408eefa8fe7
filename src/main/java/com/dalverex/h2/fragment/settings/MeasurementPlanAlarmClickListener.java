/*
 * Opens SettingAlarmTimeFragment from the measurement plan screen, passing the fragment's
 * isTitleMode flag as the boolean "entry_type", then logs an "alert" tap under the fragment's
 * title.
 */
package com.dalverex.h2.fragment.settings;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;

class MeasurementPlanAlarmClickListener implements View.OnClickListener {

	final MeasurementPlanFragment fragment;

	MeasurementPlanAlarmClickListener(MeasurementPlanFragment fragment) {
    this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		// Navigate to Alarm
		Bundle b = new Bundle();
		b.putBoolean("entry_type", fragment.isTitleMode);
		fragment.navigateTo(SettingAlarmTimeFragment.class.getName(), b);

		Analytics.logEventLegacy(this.fragment.getActivity(), this.fragment.getTitle(), 
				Analytics.userAction, Analytics.tap, "alert", null);
	}

}
