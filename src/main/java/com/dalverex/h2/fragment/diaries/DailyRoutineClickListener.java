/*
 * Opens the daily routine dialog under an empty tag, with the new diary fragment as its routine
 * listener, after setting the first-sync-successful preference to false.
 */
package com.dalverex.h2.fragment.diaries;

import android.view.View;

import com.dalverex.h2.customview.DailyRountineDialog;
import com.dalverex.h2.util.AppPreferences;

class DailyRoutineClickListener
	implements View.OnClickListener
{

	final NewDiaryFragment fragment;

	DailyRoutineClickListener(NewDiaryFragment newdiaryfragment)
	{
		fragment = newdiaryfragment;
	}

	@Override
	public void onClick(View view)
	{
		AppPreferences.setFirstSyncSuccessful(false);
		DailyRountineDialog dialog = new DailyRountineDialog();
		dialog.setRoutineListener(fragment);
		dialog.show(fragment.getFragmentManager(), "");
	}
}
