/*
 * Logs a set_mp event, then opens the measurement plan screen with entry_type set to false and a
 * slide-up transition.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.revamp.activities.MeasurementPlanActivity;
import com.evvezo.cn.android.h2syncapp.R;

class SetMeasurementPlanClickListener implements View.OnClickListener
{
	final DiaryWrapperFragment fragment;
	
	SetMeasurementPlanClickListener(DiaryWrapperFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		fragment.trackEvent(fragment.getTrackingName(fragment.currentType), "set_mp");
		
		// start the measurement plan activity
		if(null != fragment.getActivity() && !fragment.getActivity().isFinishing())
		{
			final Bundle arguments = new Bundle();
			arguments.putBoolean("entry_type", false);
			Intent mIntent = new Intent(fragment.getActivity(), MeasurementPlanActivity.class);
			mIntent.putExtras(arguments);
			fragment.startActivity(mIntent);
			// overridePendingTransition must be called right after startActivity to apply to this
			// launch.
			fragment.getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);
		}
	}
}
