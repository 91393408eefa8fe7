/*
 * Records the picked exercise duration as 30 per row position, marks that row in the duration
 * adapter and logs the value.
 */
package com.dalverex.h2.fragment.diaries;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;

import java.util.HashMap;
import java.util.Map;

class SportDurationItemClickListener
	implements AdapterView.OnItemClickListener
{

	final SportTypeFragment fragment;

	SportDurationItemClickListener(SportTypeFragment sporttypefragment)
	{
		fragment = sporttypefragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		// Row index maps to duration in steps of 30; e.g. row 0 gives 0 and row 3 gives 90, which
		// is also the logged value.
		fragment.selectedDuration = i * 30;
		// The adapter may be null, and then only the duration is stored and logged.
		if (fragment.durationAdapter != null)
		{
			fragment.durationAdapter.setSelectedPosition(i);
			fragment.durationAdapter.notifyDataSetChanged();
		}
		Map<Integer, String> attributes = new HashMap<>();
		attributes.put(Integer.valueOf(1), String.valueOf(fragment.selectedDuration));
		com.dalverex.h2.Analytics.logEventWithParamsLegacy(fragment.getActivity(), "Exercise_Details", Analytics.userAction, Analytics.pick, "duration", null, attributes);
	}
}
