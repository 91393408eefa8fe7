/*
 * Handles taps inside the meal status dialog. It clears the selection on all four status rows,
 * selects the tapped row and marks the status as changed, then closes the dialog and logs the tap.
 * Any other id only clears the rows and closes.
 */
package com.dalverex.h2.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.evvezo.cn.android.h2syncapp.R;

class StatusDialogClickListener
	implements View.OnClickListener
{

	final NewDiaryFragment fragment;

	StatusDialogClickListener(NewDiaryFragment newdiaryfragment)
	{
		fragment = newdiaryfragment;
	}

	@Override
	public void onClick(View view)
	{
		// Rows are cleared only when all four exist; if any is null none are cleared, while the
		// per-case checks below still guard each set.
		if (fragment.statusNoneView != null && fragment.statusBeforeMealView != null && fragment.statusAfterMealView != null && fragment.statusBedtimeView != null)
		{
			fragment.statusNoneView.setSelected(false);
			fragment.statusBeforeMealView.setSelected(false);
			fragment.statusAfterMealView.setSelected(false);
			fragment.statusBedtimeView.setSelected(false);
		}
		switch (view.getId())
		{
		case R.id.status_dialog_none:
			if (fragment.statusNoneView != null)
			{
				fragment.statusNoneView.setSelected(true);
			}
			// statusChanged is set even when the tapped row was already selected, so it records a
			// tap rather than a new value.
			fragment.statusChanged = true;
			break;

		case R.id.status_dialog_before_meal:
			if (fragment.statusBeforeMealView != null)
			{
				fragment.statusBeforeMealView.setSelected(true);
			}
			fragment.statusChanged = true;
			break;

		case R.id.status_dialog_after_meal:
			if (fragment.statusAfterMealView != null)
			{
				fragment.statusAfterMealView.setSelected(true);
			}
			fragment.statusChanged = true;
			break;

		case R.id.status_dialog_bedtime:
			if (fragment.statusBedtimeView != null)
			{
				fragment.statusBedtimeView.setSelected(true);
			}
			fragment.statusChanged = true;
			break;

		default:
			break;
		}
		// The dialog field may be null, so dismiss is guarded; the tap is logged either way.
		if (fragment.statusDialog != null)
		{
			fragment.statusDialog.dismiss();
		}
		com.dalverex.h2.Analytics.logEventLegacy(fragment.getActivity(), "Activity_Details", Analytics.userAction, Analytics.tap, Analytics.selectStatusAlt, null);
	}
}
