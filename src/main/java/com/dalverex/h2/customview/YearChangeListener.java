/*
 * Keeps the day picker's maximum equal to the length of the picked month in the newly chosen year,
 * for example 29 for February 2024.
 */
package com.dalverex.h2.customview;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

class YearChangeListener implements NumberPicker.OnValueChangeListener {
	final CustomDatePickerDialog dialog;
	
	YearChangeListener(CustomDatePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Clearing first stops a leftover day of month from rolling the date into the next month.
		dialog.scratchCalendar.clear();
		dialog.scratchCalendar.set(Calendar.YEAR, newVal);
		dialog.scratchCalendar.set(Calendar.MONTH, dialog.monthPicker.getValue() - 1);
		dialog.dayPicker.setMaxValue(dialog.scratchCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}
}
