/*
 * Builds the date chosen in the date picker dialog. If it is not after today, it stores the date
 * in selected, notifies the select callback and closes the dialog. Otherwise it resets the pickers
 * and shows an error dialog.
 */
package com.dalverex.h2.customview;

import android.view.View;

import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

class SelectClickListener implements View.OnClickListener {
	final CustomDatePickerDialog dialog;
	
	SelectClickListener(CustomDatePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		try {
	
			Calendar cal = Calendar.getInstance(Locale.getDefault());
			
			cal.set(Calendar.YEAR, dialog.yearPicker.getValue());
			// Picker months run 1 to 12 while Calendar months start at 0.
			cal.set(Calendar.MONTH, dialog.monthPicker.getValue() - 1);
			cal.set(Calendar.DAY_OF_MONTH, dialog.dayPicker.getValue());
			
			// set to midnight of the chosen day
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			cal.setTimeZone(TimeZone.getTimeZone("UTC"));
			
			// A future date keeps the dialog open. Month and day snap back to the stored
			// selection, while the year picker is left unchanged.
			if (dialog.compareDates(cal, dialog.today) > 0) {
				dialog.monthPicker.setValue(dialog.selected.get(Calendar.MONTH) + 1);
				dialog.dayPicker.setValue(dialog.selected.get(Calendar.DATE));
				
				DialogHelper.showDialog(dialog.getContext(), 0, dialog.getContext().getString(R.string.manual_time_invalid), R.string.close, null);
			} else {			
				// A clone is stored so later changes to cal cannot affect the stored selection.
				dialog.selected = (Calendar) cal.clone();
				if (dialog.selectCallback != null) {
					dialog.selectCallback.onSelect();
				}
				dialog.dismiss();
			}
		} catch(Exception e) {
			// Exceptions are only printed, and the dialog stays open.
			e.printStackTrace();
		}
	}
}
