/*
 * Keeps the day picker's maximum equal to the length of the newly chosen month in the currently
 * picked year.
 */
package com.dalverex.h2.customview;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

class MonthChangeListener implements NumberPicker.OnValueChangeListener {
	final CustomDatePickerDialog dialog;
	
	MonthChangeListener(CustomDatePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Clearing resets every field, so a leftover day such as 31 cannot roll a February date
		// into March. For example, February 2023 gives 28.
		dialog.scratchCalendar.clear();
		dialog.scratchCalendar.set(Calendar.YEAR, dialog.yearPicker.getValue());
		dialog.scratchCalendar.set(Calendar.MONTH, newVal - 1);
		dialog.dayPicker.setMaxValue(dialog.scratchCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}
}
