/*
 * Dialog for choosing one of the last 90 days plus an hour and a minute. The constructor builds a
 * formatted label for each day, reverses them so the oldest comes first, and points the date
 * picker at the label matching the start time. TimeDialogClickListener later parses the chosen
 * label back into a date and combines it with the hour and minute pickers into selected. It
 * restores initial on cancel, and also resets the hour and minute when the result is in the
 * future.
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import net.simonvt.numberpicker.NumberPicker;

public class CustomTimeDialog extends Dialog {
	
	TimeCallback callback;
	NumberPicker datePicker;
	NumberPicker hourPicker;
	NumberPicker minutePicker;
	private View.OnClickListener clickListener = new TimeDialogClickListener(this);
	/**
	 * Holds the time the dialog was created until TimeDialogClickListener overwrites it on select
	 * or cancel.
	 */
	Calendar selected = new GregorianCalendar();
	private String[] dateLabels;
	
	/**
	 * Copy of the start time; the picker defaults come from it and cancel restores it.
	 */
	Calendar initial;
	/**
	 * Tag passed with each analytics event that TimeDialogClickListener logs.
	 */
	String tag = "";
	Context context;

	public CustomTimeDialog(Context context, Calendar aStartTime, 
			TimeCallback aCallback, String aTag) {
		super(context);
		this.context = context;
		this.tag = aTag;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.diary_time_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		callback = aCallback;
		
		findViewById(R.id.cancel).setOnClickListener(clickListener);
		findViewById(R.id.select).setOnClickListener(clickListener);
		H2Utils.setMediumFontAndColor((TextView)findViewById(R.id.select), Color.WHITE);
		
		// labels for the last 90 days, starting with today
		dateLabels = new String[90];
		initial = (Calendar) aStartTime.clone();
		Calendar base = Calendar.getInstance(Locale.US);
		for (int i = 0; i < 90; i++) {
			// Each entry is a clone of now moved back i days; only the formatted date part of it
			// is kept.
			Calendar cal = (Calendar) base.clone();
			cal.add(Calendar.DAY_OF_YEAR, i * -1);
			SimpleDateFormat formatter = new SimpleDateFormat(H2Utils.getDateTimePattern(false));
		    dateLabels[i] = formatter.format(cal.getTime());
		}
		
		datePicker = (NumberPicker) findViewById(R.id.date_picker);
		datePicker.setMinValue(0);
		datePicker.setMaxValue(89);
		// Wrapping is off, so scrolling past today does not jump to the oldest day.
		datePicker.setWrapSelectorWheel(false);
		// Reversing the list reverses the array behind it, so index 0 becomes the oldest day and
		// index 89 becomes today.
		List<String> list = Arrays.asList(dateLabels);
		Collections.reverse(list);
		dateLabels = list.toArray(new String[0]);
		
		// Defaults to today's slot when the start time falls outside the 90-day window; if several
		// labels match, the last one wins.
		int position = 89;
		for (int i = 0; i < 90; i++) {
			SimpleDateFormat formatter = new SimpleDateFormat(H2Utils.getDateTimePattern(false));
			String tmp = formatter.format(initial.getTime());
			if (tmp.equals(dateLabels[i])) {
				position = i;
			}
		}
		
	    // Picker values 0 to 89 are indexes into dateLabels, which the select handler relies on
	    // when it reads the label back.
	    datePicker.setDisplayedValues(dateLabels);
		datePicker.setValue(position);
		datePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		hourPicker = (NumberPicker) findViewById(R.id.hour_picker);
		hourPicker.setMinValue(0);
		hourPicker.setMaxValue(23);
		hourPicker.setValue(initial.get(Calendar.HOUR_OF_DAY));
		hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		minutePicker = (NumberPicker) findViewById(R.id.minute_picker);
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(59);
		minutePicker.setValue(initial.get(Calendar.MINUTE));
		minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
	}
	
	/**
	 * Compares to the minute through formatted strings; it is static so the click listener can
	 * call it without an instance.
	 */
	static int compareDateTime(Calendar a, Calendar b) { 
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formatter.format(a.getTime()).compareTo(formatter.format(b.getTime()));
	}
	
	/**
	 * Returns the selected instant, or null when selected is null.
	 */
	public Date getDate() {
		return selected != null ? selected.getTime() : null;
	}
	
	/**
	 * Returns a copy of selected, or a new US-locale calendar for now when selected is null.
	 */
	public Calendar getCalendar() {
		return selected == null ? Calendar.getInstance(Locale.US) : (Calendar) selected.clone();
	}
}
