/*
 * Saves the before meal, after meal and bedtime target ranges typed into EditTargetRangeFragment.
 * Each low/high pair is read, checked and saved on its own against one UserSetting object. A bad
 * pair shows a warning and is skipped, while the valid pairs are still persisted. Each save also
 * refreshes the fragment's adapter, and the page closes only when all three pairs pass.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * Save target ranges
 */
class SaveTargetRangeListener implements android.view.View.OnClickListener {

	final EditTargetRangeFragment fragment;

	/** Indicate if valid ranges are entered **/
	private boolean rangeValid;

	/**
	 * Save target ranges
	 * 
	 */
	SaveTargetRangeListener(EditTargetRangeFragment fragment) {
		this.fragment = fragment;
		this.rangeValid = true;
	}

	/** Dont care what view this is called for. Just save and go back **/
	public void onClick(View v) {
		fragment.hideKeyboard();
		// Reset on every click so that an earlier failed attempt does not block going back once
		// the values are corrected.
		rangeValid = true;
		
		//fetch
		UserSetting us = AppPreferences.getUserSetting();
		
		// set again for each section before that section is saved
		boolean markModified = true;
		
		// beforemeal
		double beforeLowValue = (fragment.beforeLowEdit.getText() != null
				&& !fragment.beforeLowEdit.getText().toString().trim().isEmpty() ? Double
				.parseDouble(fragment.beforeLowEdit.getText().toString()) : us.beforeLow);
		// A blank or whitespace-only field falls back to the stored value, so an empty field keeps
		// the current setting; non-blank text goes to Double.parseDouble untrimmed.
		double beforeHighValue = (fragment.beforeHighEdit.getText() != null
				&& !fragment.beforeHighEdit.getText().toString().trim().isEmpty() ? Double
				.parseDouble(fragment.beforeHighEdit.getText().toString()) : us.beforeHigh);
		
		// A 0/0 pair is accepted even though low equals high. Any other pair needs low strictly
		// below high, so 5 and 5 or 7 and 4 are rejected while 4 and 7 pass.
		boolean beforeZero = beforeHighValue == beforeLowValue && beforeHighValue == 0;
		
		if (beforeLowValue >= beforeHighValue && !beforeZero) {
			warnIncorrectRange();
		} else {
						
			boolean isOriginZero = us.beforeLow == 0 && us.beforeHigh == 0;			
			
			// markModified is false only when the pair is 0/0 both before and after this edit, so
			// saving an unchanged 0/0 does not flag the setting as modified.
			if (beforeZero && isOriginZero) {
				markModified = false;
			}
			
			us.beforeLow = beforeLowValue;
			us.beforeHigh = beforeHighValue;			

			saveUserSetting(us, markModified);
		}
				
		// afterMeal
		double afterLowValue = (fragment.afterLowEdit.getText() != null
				&& !fragment.afterLowEdit.getText().toString().trim().isEmpty() ? Double
				.parseDouble(fragment.afterLowEdit.getText().toString()) : us.afterLow);
		double afterHighValue = (fragment.afterHighEdit.getText() != null
				&& !fragment.afterHighEdit.getText().toString().trim().isEmpty() ? Double
				.parseDouble(fragment.afterHighEdit.getText().toString()) : us.afterHigh);
		
		
		boolean afterZero = afterHighValue == afterLowValue && afterHighValue == 0;
		
		if (afterLowValue >= afterHighValue && !afterZero) {
			warnIncorrectRange();
		} else {
			// Reset to true because the previous section may have cleared it.
			markModified = true;
			boolean isOriginZero = us.afterLow == 0 && us.afterHigh == 0;			
			
			if (afterZero && isOriginZero) {
				markModified = false;
			}
			
			us.afterLow = afterLowValue;
			us.afterHigh = afterHighValue;			

			saveUserSetting(us, markModified);
		}
		
		
		//bedtime
		double bedTimeLowValue = (fragment.bedtimeLowEdit.getText() != null
				&& !fragment.bedtimeLowEdit.getText().toString().trim().isEmpty() ? Double
				.parseDouble(fragment.bedtimeLowEdit.getText().toString()) : us.bedtimeLow);
		double bedTimeHighValue = (fragment.bedtimeHighEdit.getText() != null
				&& !fragment.bedtimeHighEdit.getText().toString().trim().isEmpty() ? Double
				.parseDouble(fragment.bedtimeHighEdit.getText().toString()) : us.bedtimeHigh);
		
		
		boolean bedTimeZero = bedTimeHighValue == bedTimeLowValue && bedTimeHighValue == 0;
		
		// Each invalid section calls warnIncorrectRange, so one click can request up to three
		// warning dialogs.
		if (bedTimeLowValue >= bedTimeHighValue && !bedTimeZero) {
			warnIncorrectRange();
		} else {
			markModified = true;
			boolean isOriginZero = us.bedtimeLow == 0 && us.bedtimeHigh == 0;			
			
			if (bedTimeZero && isOriginZero) {
				markModified = false;
			}
			
			us.bedtimeLow = bedTimeLowValue;
			us.bedtimeHigh = bedTimeHighValue;

			saveUserSetting(us, markModified);
		}
		
		

		if (rangeValid) {
			// Navigate
			fragment.goBack();
		}

	}

	private void saveUserSetting(UserSetting us, boolean markModified) {
		AppPreferences.saveUserSetting(us, markModified);

    // The adapter reloads the target range and redraws after each section save, so it can refresh
    // up to three times per click.
    fragment.getAdapter().refreshTargetRange();
    fragment.getAdapter().refresh();
	}

	private void warnIncorrectRange() {
		rangeValid = false;
		DialogHelper.showDialog(fragment.getActivity(), R.string.alert,
				fragment.getString(R.string.warning_incorrect_target_range),
				R.string.okay, null);
	}

}
