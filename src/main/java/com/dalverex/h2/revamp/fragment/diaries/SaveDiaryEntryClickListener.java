/*
 * Handles the next action of the diary entry wrapper. It gathers form values from the three
 * measurement pages, validates them and copies them into the fragment's diary, with -1 marking an
 * empty field. It then navigates to the period select screen with the diary in the arguments,
 * unless the weight fails the plausibility check, in which case a warning is shown instead. A
 * changed weight unit is saved to user settings and broadcast. An event for the entry type is
 * logged when the method reaches its end.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.event.DiaryChangedEvent2;
import com.dalverex.h2.event.RefreshEvent;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.Map;

class SaveDiaryEntryClickListener implements View.OnClickListener
{
	final DiaryEntryWrapperFragment fragment;
	
	SaveDiaryEntryClickListener(DiaryEntryWrapperFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// Pages are fetched by fixed position: 0 for glucose, 1 for pressure and 2 for weight.
		// Reordering the adapter makes these casts throw ClassCastException.
		final BloodGlucoseFragment bgf = (BloodGlucoseFragment) fragment.pagerAdapter.getItem(0);
		final BloodPressureFragment bpf = (BloodPressureFragment) fragment.pagerAdapter.getItem(1);
		final WeightEntryFragment wf = (WeightEntryFragment) fragment.pagerAdapter.getItem(2);
		
		final Map<String, String> bgFormValues = bgf.getEntryValues();
		final Map<String, String> bpFormValues = bpf.getEntryValues();
		final Map<String, String> weightFormValues = wf.collectEntryValues();
		
		fragment.bloodGlucoseInput = bgFormValues.get("GLUCOSE_VALUE");

		// now systolic, diastolic and pulse
		fragment.systolicInput = bpFormValues.get("SYSTOLIC");
		fragment.diastolicInput = bpFormValues.get("DIASTOLIC");
		fragment.pulseInput = bpFormValues.get("PULSE");

		// now get weight, unit and body fat
		fragment.weightInput = weightFormValues.get("WEIGHT");
		// From here on, noteInput holds the weight unit and a1cInput holds body fat. The later
		// steps read these fields with those meanings.
		fragment.noteInput = weightFormValues.get("WEIGHT_UNIT");
		fragment.a1cInput = weightFormValues.get("BODY_FAT");

		// validateInputs reads the fields set above, so they must be filled first. On failure
		// nothing below runs, so this handler changes no diary field or preference.
		if(!fragment.validateInputs()) return;
		
		// process blood glucose
		if(fragment.bloodGlucoseInput.isEmpty()) {
			fragment.diary.setGlucoseValue(-1F);
		}
		else {
			try {
				fragment.diary.setGlucoseValue(H2Utils.parseLocalizedFloat(fragment.bloodGlucoseInput));
			}
			catch (ParseException e) {
				e.printStackTrace();
				// An unparsable glucose value aborts the whole save. The other fields' parse
				// errors are only logged and leave the diary's previous value in place.
				return;
			}
		}

		// The unit is copied from user settings only when a glucose value was recorded. When
		// glucose is -1, the unit is cleared to an empty string.
		if (fragment.diary.glucoseValue != -1F) {
			fragment.diary.unit = AppPreferences.getUserSetting().getUnitType();
		} else {
			fragment.diary.unit = "";
		}
		

		// handle the rest of the values
		if(!TextUtils.isEmpty(fragment.systolicInput))
		{
			try {
				fragment.diary.setSystolic(H2Utils.parseLocalizedFloat(fragment.systolicInput));
			}
			catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else
			fragment.diary.setSystolic(-1F);
		
		if(!TextUtils.isEmpty(fragment.diastolicInput))
		{
			try {
				fragment.diary.setDiastolic(H2Utils.parseLocalizedFloat(fragment.diastolicInput));
			}
			catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else
			fragment.diary.setDiastolic(-1F);
		
		if(!TextUtils.isEmpty(fragment.pulseInput))
		{
			try {
				// Pulse is parsed as a plain integer, not a localized number, so "72.5" throws and
				// the old pulse stays.
				fragment.diary.setPulse(Integer.parseInt(fragment.pulseInput));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
			fragment.diary.setPulse(-1);

		// store a changed weight unit and notify listeners
		final UserSetting pref = AppPreferences.getUserSetting();
		boolean needRefresh = false;
		
		// The unit is saved only when it is non-empty and differs from the stored one. Both events
		// are posted only in that case.
		if(!TextUtils.isEmpty(fragment.noteInput) && !pref.getWeightUnit().equals(fragment.noteInput))
		{
			pref.setWeightUnit(fragment.noteInput);
			AppPreferences.saveUserSetting(pref);
			needRefresh = true;
		}
		if(needRefresh){
			EventBus.getDefault().post(new DiaryChangedEvent2());
			EventBus.getDefault().post(new RefreshEvent());
		}

		// body fat
		if(!TextUtils.isEmpty(fragment.a1cInput))
		{
			try {
				fragment.diary.setBodyFat(H2Utils.parseLocalizedFloat(fragment.a1cInput));
			}
			catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else
			fragment.diary.setBodyFat(-1F);
		
		// Created lazily, so putSerializable below never sees a null bundle.
		if(null == fragment.arguments) fragment.arguments = new Bundle();
		
		// Glucose, pressure, pulse and body fat are already written to the diary at this point.
		// The warning path keeps those values but neither sets the weight nor navigates.
		if(!fragment.isWeightPlausible())
		{
			fragment.showMistakenLogWarning();
		}
		else
		{
			if(!TextUtils.isEmpty(fragment.weightInput))
			{
				try
				{
					float w = H2Utils.parseLocalizedFloat(fragment.weightInput);
					// Pounds are converted to kilograms and rounded to two decimals: 154 lb /
					// 2.20462262 ≈ 69.853, stored as 69.85. Any other unit is stored as entered.
					if(fragment.noteInput.equals("lb"))
					{
						double w_d = w / 2.20462262;
						w = H2Utils.roundToFloat(w_d, 2);
					}
					fragment.diary.setWeight(w);
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				fragment.diary.setWeight(-1F);
			}

			fragment.arguments.putSerializable("DIARY_ENTRY", fragment.diary);

			fragment.navigateTo(DiarypPeriodSelectFragment.class.getName(), fragment.arguments);
		}
		
		// Logged on both the warning path and the navigation path, keyed by entryPosition. Any
		// other position logs nothing.
		switch (fragment.entryPosition) {
			case BLOOD_GLUCOSE:
				fragment.trackEvent(Analytics.bgEntryStart, Analytics.next);
				break;
			case BLOOD_PRESSURE:
				fragment.trackEvent(Analytics.bpEntryStart, Analytics.next);
				break;
			case WEIGHT:
				fragment.trackEvent(Analytics.weightEntryStart, Analytics.next);
				break;
			default:
				break;
		}
	}
}
