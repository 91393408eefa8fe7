/*
 * Handles the cancel and done buttons of the diary entry form. Cancel saves and closes at once.
 * Done stamps the record time and, unless the form belongs to a friend, validates the glucose
 * text. It then either builds a new diary and saves it after a duplicate check, or updates the
 * existing one, logging usage along the way. Every path not stopped by validation or a duplicate
 * ends in saveAndClose and a done log.
 */
package com.dalverex.h2.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.AnalyticsItem;
import com.dalverex.h2.util.AppPreferences;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class NewDiaryClickListener implements View.OnClickListener
{
	final NewDiaryFragment fragment;

	NewDiaryClickListener(NewDiaryFragment newdiaryfragment)
	{
		fragment = newdiaryfragment;
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		default:
			return;

		case R.id.btn_cancel:
			fragment.saveAndClose();
			com.dalverex.h2.Analytics.logEventLegacy(fragment.getActivity(), "Activity_Details", Analytics.userAction, Analytics.tap, "cancel", null);
			return;

		case R.id.btn_done:
			break;
		}
		// The record time minus the fragment's createdTime becomes the logged quantity; e.g.
		// createdTime 1,000 and a tap at 61,000 give 60,000.
		fragment.recordedTime = (new Date()).getTime();
		// Friends' diaries skip validation and saving entirely and go straight to saveAndClose.
		if (!fragment.getArguments().getBoolean("is_friend", false))
		{
			String s = AppPreferences.getUserSetting().getUnitType();
			// An empty glucose field is accepted without validation; text that fails
			// validateGlucose for the user's unit type returns early and leaves the form open.
			if (fragment.glucoseEdit.getText().toString().isEmpty() || fragment.validateGlucose(s))
			{
				if (fragment.diary == null)
				{
					Diary diary = fragment.buildDiaryFromForm();
					if (!diary.isEmptyDiary())
					{
						// A false result from isNotDuplicate returns without saving or closing;
						// null is passed as the id for a new diary.
						if (!fragment.isNotDuplicate(diary.getRecordedAt(), diary.getGlucoseValue(), null))
						{
							return;
						}
						fragment.saveDiaryInBackground(diary);
						AppPreferences.setSuccessfulManualTimes(AppPreferences.getSuccessfulManualTimes() + 1);
						try
						{
							AnalyticsItem analyticsitem = new AnalyticsItem();
							analyticsitem.setItemId(Analytics.userAction);
							analyticsitem.setQuantity(fragment.recordedTime - fragment.createdTime);
							analyticsitem.setCategory("complete_diary_details");
							analyticsitem.setBrand("add");
							Analytics.logItemEventLegacy(fragment.getActivity(), "Activity_Details", analyticsitem);
							new HashMap<Integer, String>().put(1, String.valueOf(diary.getGlucoseValue()));
							com.dalverex.h2.Analytics.logEventLegacy(fragment.getActivity(), "Activity_Details", Analytics.userAction, Analytics.input, Analytics.selectStatusAlt, null);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				} else
				{
					Diary diary = fragment.buildDiaryFromForm();
					try
					{
						// The stored diary is cloned and compared with the form; an unchanged
						// diary closes without an update. If cloning or logging throws, the
						// exception is only printed and the update below still runs.
						Diary original = (Diary)fragment.diary.clone();
						new AnalyticsItem();
						if (original.equals(diary))
						{
							fragment.saveAndClose();
							com.dalverex.h2.Analytics.logEventLegacy(fragment.getActivity(), "Activity_Details", Analytics.userAction, Analytics.tap, "done", null);
							return;
						}
						AnalyticsItem analyticsitem = new AnalyticsItem();
						analyticsitem.setItemId(Analytics.userAction);
						analyticsitem.setQuantity(fragment.recordedTime - fragment.createdTime);
						analyticsitem.setCategory("complete_diary_details");
						analyticsitem.setBrand("edit");
						Analytics.logItemEventLegacy(fragment.getActivity(), "Activity_Details", analyticsitem);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					if (!diary.isEmptyDiary())
					{
						// On edit, the duplicate check runs only when the stored glucose is -1 or
						// the diary is marked manual, and only when the glucose field has text.
						if (fragment.diary.getGlucoseValue().floatValue() == -1F || fragment.diary.getIsManual() != null && fragment.diary.getIsManual().booleanValue())
						{
							if (!fragment.glucoseEdit.getText().toString().isEmpty() && !fragment.isNotDuplicate(diary.getRecordedAt(), diary.getGlucoseValue(), diary.getId()))
							{
								return;
							}
						}
					} else
					{
						// A form with nothing in it is still updated, with its glucose value set
						// to -2.
						diary.setGlucoseValue(-2F);
					}
					fragment.updateDiaryInBackground(diary);
					if (fragment.diary.getGlucoseValue().floatValue() == -1F || fragment.diary.getIsManual() != null && fragment.diary.getIsManual().booleanValue())
					{
						Map<Integer, String> attributes = new HashMap<>();
						attributes.put(Integer.valueOf(1), String.valueOf(diary.getGlucoseValue()));
						com.dalverex.h2.Analytics.logEventWithParamsLegacy(fragment.getActivity(), "Activity_Details", Analytics.userAction, Analytics.input, Analytics.selectStatusAlt, null, attributes);
					}
				}
			} else
			{
				return;
			}
		}
		fragment.saveAndClose();
		com.dalverex.h2.Analytics.logEventLegacy(fragment.getActivity(), "Activity_Details", Analytics.userAction, Analytics.tap, "done", null);
	}
}
