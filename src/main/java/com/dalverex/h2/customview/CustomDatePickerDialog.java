/*
 * Dialog with year, month and day pickers for choosing a date no later than today. The constructor
 * seeds the pickers from the start calendar. YearChangeListener and MonthChangeListener reuse
 * scratchCalendar to resize the day range. SelectClickListener checks the chosen date and stores
 * it in selected, and CancelClickListener closes the dialog. Those listener objects read this
 * class's package-visible pickers and calendars directly, so the pickers are assigned before any
 * listener is attached.
 */
package com.dalverex.h2.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import net.simonvt.numberpicker.NumberPicker;

public class CustomDatePickerDialog extends Dialog {
	Calendar selected = new GregorianCalendar();
	/**
	 * Today's date, cut to midnight in the constructor; SelectClickListener rejects any chosen
	 * date after it.
	 */
	Calendar today = Calendar.getInstance();
	
	NumberPicker yearPicker;
	NumberPicker monthPicker;
	NumberPicker dayPicker;

	private View.OnClickListener cancelListener = new CancelClickListener(this);
	private View.OnClickListener selectListener = new SelectClickListener(this);

	SelectCallback selectCallback;
	CancelCallback cancelCallback;
	
	private TextView titleView;
	/**
	 * Working calendar that the change listeners clear and refill to find the month length for the
	 * picked year and month.
	 */
	Calendar scratchCalendar;
	
	private Context context;

	public CustomDatePickerDialog(Context context, Calendar aStartDate, SelectCallback aSelectCallback,
			CancelCallback aCancelCallback) {
		super(context);
		// The caller's calendar is switched to UTC in place and then kept by reference as
		// selected, so the caller sees that change.
		aStartDate.setTimeZone(TimeZone.getTimeZone("UTC"));
		this.context = context;
		this.selected = aStartDate;
		this.selectCallback = aSelectCallback;
		this.cancelCallback = aCancelCallback;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_date_picker_dialog);

		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		findViewById(R.id.cancel).setOnClickListener(cancelListener);
		findViewById(R.id.select).setOnClickListener(selectListener);
		
		H2Utils.setMediumFontAndColor((TextView)findViewById(R.id.select), Color.WHITE);
		
		titleView = (TextView) findViewById(R.id.dialog_title);
		
		yearPicker = (NumberPicker) findViewById(R.id.year_picker);
		monthPicker = (NumberPicker) findViewById(R.id.month_picker);
		dayPicker = (NumberPicker) findViewById(R.id.day_picker);
		
		// set to midnight of today
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		today.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		scratchCalendar = (Calendar) aStartDate.clone();
		
		yearPicker.setMinValue(1970);
		// Years run from 1970 up to the current year, so no future year can be picked.
		yearPicker.setMaxValue(today.get(Calendar.YEAR));
		yearPicker.setValue(selected.get(Calendar.YEAR));
		yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		yearPicker.setOnValueChangedListener(new YearChangeListener(this));
		
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		// Calendar months start at 0 while the picker shows 1 to 12, so MONTH 1 appears as 2.
		monthPicker.setValue(selected.get(Calendar.MONTH) + 1);
		monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		monthPicker.setOnValueChangedListener(new MonthChangeListener(this));

		// The day range comes from the start date's month, for example 1 to 29 for February 2024;
		// the change listeners adjust the maximum afterwards.
		dayPicker.setMinValue(scratchCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
		dayPicker.setMaxValue(scratchCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		dayPicker.setValue(selected.get(Calendar.DAY_OF_MONTH));
		dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
	}

	/**
	 * Returns the selected instant, or null when selected is null.
	 */
	public Date getDate() {
		return selected != null ? selected.getTime() : null;
	}

	public Calendar getCalendar() {
		// Returns a copy so callers cannot alter the stored date; with nothing selected it returns
		// a new US-locale calendar for the current time.
		return selected == null ? Calendar.getInstance(Locale.US) : (Calendar) selected.clone();
	}

	public void setDialogTitle(String title) {
		titleView.setText(title);
	}
	
	/**
	 * Only the year picker's lower bound changes; the upper bound stays at the current year.
	 */
	public void setMinYear(int y) {
		yearPicker.setMinValue(y);
	}
	
	/**
	 * Compares two calendars to the minute by formatting both as yyyy-MM-dd HH:mm. The fixed-width
	 * fields make string order match time order, and the sign of the result follows compareTo.
	 */
	final int compareDates(Calendar a, Calendar b) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formatter.format(a.getTime()).compareTo(formatter.format(b.getTime()));
	}

}
